/*
 * Row model for one worker in a scanned input list, holding the worker's employee number, code and
 * name together with the chosen position code and name. Position choices come either from
 * positionInfoList or from two string array resource ids, which ScanInputSpinnerHolder reads when
 * the row's position picker opens. The holder then writes the picked position back through
 * setPositionName and setPositionCode, and calls the delete listener when the row is removed.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.checkbox;

import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

public class ScanInputSpinner implements MultiItemEntity {

    private String employeeNumber;
    private String positionCode;
    private String positionName;
    private String workerCode;
    private String workerName;
    /**
     * Resource id of a string array of position names, read by the holder only when
     * positionInfoList is null or empty.
     */
    private int spinnerContentId;
    /**
     * Resource id of the matching string array of position codes; its entries pair with the names
     * by index, so both arrays need the same length and order.
     */
    private int positionCodeId;
    private boolean hasSelect = false;
    /**
     * Called by the holder with this row's employee number when the delete icon is tapped.
     */
    private onDeleteListener onDeleteListener;
    private int firstIndex = -1;
    /**
     * When non-empty, supplies both the names and the codes for the position dialog and takes
     * precedence over the two resource ids.
     */
    private List<TPositionInfo> positionInfoList;

    public List<TPositionInfo> getPositionInfoList() {
        return positionInfoList;
    }

    public void setPositionInfoList(List<TPositionInfo> positionInfoList) {
        this.positionInfoList = positionInfoList;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }


    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public int getSpinnerContentId() {
        return spinnerContentId;
    }

    public void setSpinnerContentId(int spinnerContentId) {
        this.spinnerContentId = spinnerContentId;
    }

    public onDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(onDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public boolean getHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {

    }

    public int getPositionCodeId() {
        return positionCodeId;
    }

    public void setPositionCodeId(int positionCodeId) {
        this.positionCodeId = positionCodeId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Every instance reports the same fixed item type to the multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 15;
    }

    /**
     * Receives the employee number rather than the row object, so the owner identifies the removed
     * worker by that value.
     */
    public interface onDeleteListener {
        void onDelete(String employeeNumber);
    }
}
