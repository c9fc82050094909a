/*
 * Holds the transit company list and turns a completed scan into an upload record. loadDefaultData
 * reads all companies from the database into a list and a name array that share indexes, so the
 * fragment's dialog index picks the same company in both. createRecord builds a TUploadPool
 * record, looks for a stored transit scan with the same original bill code, and then either
 * reports that record as existing or creates an upload task. The result is reported to the view.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TransitCompanyTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class TurnOrderScanPresenter extends AbstractPresenter<TurnOrderScanContract.View> implements TurnOrderScanContract.Presenter {

    @SuppressWarnings("unused")
    private static final String TAG = "TurnOrderScanPresenter";

    /**
     * Parallel to mTurnComInfoList: index i in both describes the same company.
     */
    private String[] mTurnCompanyNames;
    private List<TTransitCompanyInfo> mTurnComInfoList;

    /**
     * First company in the table, or null when the table is empty.
     */
    private TTransitCompanyInfo mCompanyInfo;

    @Override
    public void onCreate() {

    }

    @Override
    public void loadDefaultData() {
        mCompanyInfo = initCompanyList();
    }

    private TTransitCompanyInfo initCompanyList() {
        mTurnComInfoList = DatabaseManager.get(TransitCompanyTable.class).findAll();
        List<String> strings = new ArrayList<>();
        // Keeps the database order, which the fragment's dialog relies on for its indexes.
        for (TTransitCompanyInfo tTransitCompanyInfo : mTurnComInfoList) {
            strings.add(tTransitCompanyInfo.getName());
        }
        mTurnCompanyNames = new String[strings.size()];
        // The array is sized to the list, so toArray fills it in place.
        strings.toArray(mTurnCompanyNames);
        return mTurnComInfoList.size() > 0 ? mTurnComInfoList.get(0) : null;
    }

    @Override
    public TTransitCompanyInfo getCompanyInfo() {
        return mCompanyInfo;
    }

    @Override
    public TTransitCompanyInfo getCompanyInfo(int index) {
        // The index must fall inside the list loaded by loadDefaultData; otherwise List.get
        // throws.
        return mTurnComInfoList.get(index);
    }

    @Override
    public String[] getCompanyNames() {
        return mTurnCompanyNames;
    }

    @Override
    public void createRecord(TTransitCompanyInfo transitCompanyInfo, String transferBillCode, String billCode, int functionType, boolean isMakeUp) {

        final Token token = TinySet.get(Token.class);
        final TUploadPool record = new TUploadPool();
        // The scan type is always TRANSIT_SCAN, while the function type comes from the caller.
        record.setScanType(ScanType.TRANSIT_SCAN.getType());
        record.setFunctionType(functionType);
        // Joins the company code and the user code with a dot, for example "A1" and "42" give
        // "A1.42".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setTranferCompany(transitCompanyInfo.getName());
        record.setTranferBillCode(transferBillCode);
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        final TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        // A match needs only the same original code and transit scan type. A second scan of one
        // original code counts as existing even with a different new code.
        taskModel.setWhere(
                TUploadPoolDao.Properties.BillCode.eq(record.getBillCode())
                , TUploadPoolDao.Properties.ScanType.in(ScanType.TRANSIT_SCAN.getType())
        );
        TUploadPool result = PDAUploadManager.getInstance().query(null, taskModel.getWhere());
        if (result == null) {
            createRecord(taskModel);
        } else {
            getView().addScanRecordToList(result, true);
        }
    }

    public void createRecord(TaskModel taskModel) {
        // The scan time is set again right before the task is created, replacing the time set
        // during building.
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult cr = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Only SUCCESS and FAIL reach the view; any other result type gives no feedback.
        switch (cr.type) {
            case SUCCESS:
                getView().addScanRecordToList(taskModel.getRecord(), false);
                break;
            case FAIL:
                getView().createRecordFail(cr.msg);
                break;
            default:
                break;
        }
    }


}
