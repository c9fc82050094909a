/*
 * Carries the state of one worker row whose position can be chosen from a list. It holds the
 * worker's identity fields, the chosen position code and name, and two possible option sources: a
 * list of position records, or a pair of string-array resource ids. The holder reads these to fill
 * the row and build the choice dialog, then writes the picked name and code back here. View type
 * 15 ties the entry to that holder.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.spinner;

import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

public class ScanInputSpinner implements MultiItemEntity {


    /**
     * The holder shows the position name only when this code is non-empty, so a name without a
     * code displays as blank.
     */
    private String positionCode;
    /**
     * When empty, the holder shows employeeNumber in the worker info text instead.
     */
    private String workerCode;
    /**
     * 人员名称
     */
    private String workerName;
    /**
     * Defaults to -1 until set.
     */
    private int firstIndex = -1;
    private String employeeNumber;
    /**
     * Invoked by the holder's delete icon with the employee number before the row is removed, so
     * it must be set before the icon is tapped.
     */
    private onDeleteListener onDeleteListener;

    /**
     * Resource ids of the label and code string arrays used when positionInfoList is null or
     * empty; the two arrays are read by the same index, so they must line up entry for entry.
     */
    private int spinnerContentId;
    private int positionCodeId;

    private boolean hasSelect = false;
    private String positionName;
    private String jiamiNumber;

    /**
     * When non-empty, this takes precedence over the resource arrays as the source of options.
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

    public String getJiamiNumber() {
        return jiamiNumber;
    }

    public void setJiamiNumber(String jiamiNumber) {
        this.jiamiNumber = jiamiNumber;
    }

    @Override
    public int getItemType() {
        return 15;
    }

    /**
     * Receives the employee number of the row being deleted; the holder removes the row from the
     * adapter right after this returns.
     */
    public interface onDeleteListener {
        void onDelete(String number);
    }
}
