/*
 * Runs an aviation-arrival scan screen: it checks the bill or package code, truck and next station
 * typed on the view, then records each accepted scan as upload-pool tasks. billCodeComplete,
 * carNumberComplete, nextSiteComplete and selectAirGroupRPTO(int) fill the shared fields, and
 * getBatchNo fills mBatchNo; createRecord() then reads all of them, so those calls must come
 * first. A new scan is checked for duplicates and, for bill codes only, for add-on services.
 * createRecord(TaskModel) then ties it to an open load-car record for the same truck and adds a
 * send-scan record when a next site is on. finishLoadCar closes a load-car record on the server
 * and updates its local upload state.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirGroupRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.FinishiLoadCarRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.FinishLoadCarRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StarArriveScanPresenter extends AbstractPresenter<StarArriveScanContract.View> implements StarArriveScanContract.Presenter {

    private static final String TAG = "StarArriveScanPresenter";

    /**
     * Set only by getBatchNo; createRecord() copies it into each arrival record, so it is null
     * there if getBatchNo was never called.
     */
    private String mBatchNo; // 批次号

    /**
     * Set only by checkNextStation, and only for a center site; read without a null check whenever
     * the view reports the next site as enabled.
     */
    private TSiteInfo mNextSiteInfo; // 下一站信息

    /**
     * Holds the truck name from the truck table (not the typed code), or whatever setCarName
     * passes; it is also the car key for duplicate and load-car lookups.
     */
    private String mCarName; // 车牌名称

    /**
     * Last code accepted by billCodeComplete, either a bill code or a package code; an invalid
     * entry leaves the earlier value in place.
     */
    private String billCode;

    /**
     * Filled by queryAirGroup, with the own-company entry first; each call appends to it without
     * clearing it.
     */
    List<AirGroupRPTO> mAirGroupList = new ArrayList<>();
    /**
     * Names in the same order as mAirGroupList, so an index picked from this array maps to
     * selectAirGroupRPTO(int); null until queryAirGroup runs.
     */
    String[] mAirGroupNames;

    /**
     * The chosen group; checkLoadCarRecord reads its isCompany field directly, so
     * selectAirGroupRPTO(int) must run before any scan is created.
     */
    AirGroupRPTO airGroupRPTO;

    @Override
    public void onCreate() {

    }

    @Override
    public String getBatchNo() {
        Token token = TinySet.get(Token.class);
        String sn = token.sn;
        // Needs an sn of at least 6 characters, or substring throws.
        String snSuffix = sn.substring(sn.length() - 6);
        String time = String.valueOf(TimeManager.getInstance().getTime());
        String dataStr = new SimpleDateFormat("yyMMddHHmmss").format(new Date(TimeManager.getInstance().getTime()));
        mBatchNo = new StringBuilder(snSuffix)
                .append(token.u_company_code)
                .append(token.u_code)
                .append(dataStr)
                .append(time.substring(time.length() - 3, time.length() - 1))
                .toString();
        return mBatchNo;
    }

    @Override
    public AirGroupRPTO selectAirGroupRPTO() {
        // With no selection, returns a fresh empty object that is not stored in airGroupRPTO.
        return airGroupRPTO == null ? new AirGroupRPTO() : airGroupRPTO;
    }

    @Override
    public String[] getAirGroupNames() {
        return mAirGroupNames;
    }

    @Override
    public List<AirGroupRPTO> getAirGroupList() {
        return mAirGroupList;
    }

    @Override
    public AirGroupRPTO selectAirGroupRPTO(int index) {
        // Stores and returns the entry; an index outside the list throws
        // IndexOutOfBoundsException.
        return airGroupRPTO = mAirGroupList.get(index);
    }

    @Override
    public void createRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.AVIATION_ARRIVE.getType());
        tUploadPool.setFunctionType(getView().getFunctionType());
        tUploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        tUploadPool.setScanSiteCode(token.u_company_code);
        tUploadPool.setBatchNum(mBatchNo);
        tUploadPool.setCarNum(mCarName);
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());
        tUploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            tUploadPool.setPackageCode(billCode);
            checkPackageCode(tUploadPool);
        } else {
            tUploadPool.setBillCode(billCode);
            checkBillCode(tUploadPool);
        }
    }

    /**
     * Makes sure the truck has an open (NOT_UPLOAD) load-car record and returns the scan time of
     * the one this arrival belongs to. With no open record, or with an open record that already
     * has a car sign, it creates a new one and returns its time. With an open unsigned record, it
     * reuses that record and returns its scan time.
     */
    private long checkLoadCarRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.AVIATION_LOAD_CAR.getType());
        tUploadPool.setFunctionType(getView().getFunctionType());
        tUploadPool.setUploadApiType(UploadApiType.UNKNOWN.getType());
        tUploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        tUploadPool.setScanSiteCode(token.u_company_code);
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());

        // The own-company entry leaves the freight-forwarding fields empty; any other group copies
        // its code and name.
        if(!airGroupRPTO.isCompany) {
            tUploadPool.setFreightForwarding(airGroupRPTO.freightCode);
            tUploadPool.setFreightForwardingName(airGroupRPTO.freightName);
        }

        tUploadPool.setCarNum(mCarName);

        // With the next site off, the scanning site itself is used as the next site.
        if (getView().isNextSiteEnable()) {
            tUploadPool.setNextSiteCode(mNextSiteInfo.getCode());
            tUploadPool.setNextSiteName(mNextSiteInfo.getName());
        } else {
            tUploadPool.setNextSiteCode(token.u_company_code);
            tUploadPool.setNextSiteName(token.u_company_name);
        }
        tUploadPool.setDisplay(0);
        // Defaults to the new record's time, which is returned even if task creation fails below.
        long cardTime = tUploadPool.getScanTime();
        TaskModel model = new TaskModel();
        model.setRecord(tUploadPool);
        // The lookup matches the car and NOT_UPLOAD state and is limited to AVIATION_LOAD_CAR by
        // findOne, so records of other trucks or already closed records do not count.
        model.setWhere(TUploadPoolDao.Properties.CarNum.eq(tUploadPool.getCarNum()), TUploadPoolDao.Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));
        TUploadPool findRecord = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.AVIATION_LOAD_CAR, model.getWhere());
        if (findRecord == null) {
            UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
            switch (result.type) {
                case SUCCESS:
                    getView().showBottomView(true);
                    XLog.d(TAG, "创建装车任务成功:" + model.getRecord().get_id());
                    break;
                case FAIL:
                    XLog.e(TAG, "创建装车任务失败:" + result.msg);
                    break;
            }
        } else if (TextUtils.isNotEmpty(findRecord.getCarSign())) {
            UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
            switch (result.type) {
                case SUCCESS:
                    getView().showBottomView(true);
                    XLog.d(TAG, "创建装车任务成功:" + model.getRecord().get_id());
                    break;
                case FAIL:
                    XLog.e(TAG, "创建装车任务失败:" + result.msg);
                    break;
            }
        } else cardTime = findRecord.getScanTime();
        return cardTime;
    }


    /**
     * Looks for an arrival with the same bill code and car number; a match is shown again in the
     * list, flagged true, and no task is created.
     */
    public void checkBillCode(TUploadPool uploadPool) {
        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()), TUploadPoolDao.Properties.CarNum.eq(uploadPool.getCarNum()));
        TUploadPool query = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, model.getWhere());
        if (query == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            checkAddService(model);
        } else {
            getView().addScanRecordToList(query, true);
        }
    }

    /**
     * Same duplicate check keyed on the package code, but a new scan goes straight to
     * createRecord(model) with no add-service check.
     */
    private void checkPackageCode(TUploadPool uploadPool) {
        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);
        model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(uploadPool.getPackageCode()), TUploadPoolDao.Properties.CarNum.eq(uploadPool.getCarNum()));
        TUploadPool query = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, model.getWhere());
        if (query == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            createRecord(model);
        } else {
            getView().addScanRecordToList(query, true);
        }
    }

    /**
     * When the add-service check succeeds, it only asks the view to show a selection dialog with
     * the model and does not call createRecord(model) here; otherwise it creates the record at
     * once.
     */
    private void checkAddService(TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            getView().showSelectDialog(result, model);
            return;
        }
        createRecord(model);
    }

    @Override
    public void createRecord(TaskModel model) {
        long loadCarRecordTime = checkLoadCarRecord();
        // The load-car time in milliseconds is kept as text in extend; for example, 1700000000000
        // becomes "1700000000000".
        model.getRecord().setExtend(loadCarRecordTime + "");
        // Sets the arrival's scan time 5000 ms before the current clock, overwriting the time set
        // in createRecord().
        model.getRecord().setScanTime(TimeManager.getInstance().getTime() - 5000);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().addScanRecordToList(model.getRecord(), false);
                if (getView().isNextSiteEnable()) { // 创建发件记录
                    createSendScanRecord();
                }
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                // On failure the error text goes to the view and no send record is made.
                getView().setScanError(result.msg);
                break;
        }
    }

    /**
     * Creates a send-scan record for the stored billCode, not the code on the arrival model. The
     * type is SEND_SCAN, or BIG_NUM_SEND_SCAN for a package code. If a record with the same code
     * already exists for that type, nothing is created. The car number is not part of the check.
     */
    private void createSendScanRecord() {

        int scanType = ScanType.SEND_SCAN.getType();
        if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            scanType = ScanType.BIG_NUM_SEND_SCAN.getType();
        }

        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(scanType);
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // Sets class code "2" with the class name given on the next line.
        record.setClassesCode("2");
        record.setClassesName("班车");
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());
        record.setBillCode(billCode);
        // For a package code, the bill code is cleared to "" and the code goes into packageCode,
        // which is also the key of the duplicate check below.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            record.setBillCode("");
            record.setPackageCode(billCode);
        }
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        TaskModel model = new TaskModel();
        model.setRecord(record);
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        } else {
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        }

        // The duplicate lookup uses the scan type chosen above, so a bill and a package with the
        // same text never match each other.
        TUploadPool query = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType().intValue()), model.getWhere());
        if (query == null) {
            UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
            switch (result.type) {
                case SUCCESS:
                    Log.d(TAG, "创建任务成功:" + result.record.get_id());
                    break;
                case FAIL:
                    Log.e(TAG, "创建任务失败:" + result.msg);
                    break;
            }
        }
    }

    @Override
    public void billCodeComplete(String valid) {
        XLog.d(TAG, "运单号 valid + " + valid);
        if (TextUtils.isEmpty(valid)) {
            getView().setScanError("请输入运单号");
            return;
        }
        if (CheckRuleManager.getInstance().checkBillCode(valid) || CheckRuleManager.getInstance().checkPackageCode(valid)) {
            getView().setBillCode(valid);
            billCode = valid;
        } else {
            getView().clearBillCode();
        }
    }

    @Override
    public void carNumberComplete(String carNumber, int type) {
        // 判断车牌是否存在
        if (TextUtils.isEmpty(carNumber)) {
            getView().showError("请输入车牌");
            return;
        }

        // Looks the truck up by its code; if none is found, the view shows an error and mCarName
        // keeps its earlier value.
        TTruckInfo tTruckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(carNumber);

        if (tTruckInfo == null) {
            getView().showError();
        } else {
            getView().setCarNumberResult(tTruckInfo.getName());
            mCarName = tTruckInfo.getName();

            getView().showScanSuccess();
        }
    }

    @Override
    public void queryAirGroup() {
        AirGroupRPTO airGroupRPTO = new AirGroupRPTO();
        airGroupRPTO.freightName = TinySet.get(Token.class).u_company_name;
        airGroupRPTO.isCompany = true;
        mAirGroupList.add(airGroupRPTO);
        SimpleJsonResponse<List<AirGroupRPTO>> response = HttpManager.get(ScanShRequest.class).getAirCarCodeInfo();
        // The request runs with execute() before the result is read on the next lines.
        response.execute();

        if(response.isSucc()){
            mAirGroupList.addAll(response.getData());
        }

        List<String> temp = new ArrayList<>();
        for (AirGroupRPTO rpto : mAirGroupList) {
            temp.add(rpto.freightName);
        }
        // Rebuilt from the whole list on each call, so it always matches mAirGroupList in length
        // and order.
        mAirGroupNames = new String[temp.size()];
        temp.toArray(mAirGroupNames);
    }

    @Override
    public void setCarName(String carName) {
        mCarName = carName;
    }

    @Override
    public void nextSiteComplete(int type, String nextSite) {
        if (TextUtils.isEmpty(nextSite)) {
            getView().showError("请输入下一站");
            return;
        }
        checkNextStation(nextSite);
    }

    @Override
    public void finishLoadCar(TUploadPool record, final int flag) {
        FinishLoadCarRQTO finishLoadCarRQTO = new FinishLoadCarRQTO();
        finishLoadCarRQTO.setStartTime(DateUtils.getSpecYmdHms(record.getScanTime()));
        finishLoadCarRQTO.setEndTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        finishLoadCarRQTO.setFreightCode(record.getFreightForwarding());
        finishLoadCarRQTO.setFreightName(record.getFreightForwardingName());
        finishLoadCarRQTO.setLicensePlateNumber(record.getCarNum());
        finishLoadCarRQTO.setFlag(flag);
        finishLoadCarRQTO.setConsigneeCode(record.getNextSiteCode());
        finishLoadCarRQTO.setConsigneeName(record.getNextSiteName());
        finishLoadCarRQTO.setSignCode(record.getCarSign());
        SimpleJsonResponse<FinishiLoadCarRPTO> response = HttpManager.get(ScanShRequest.class).finishLoadCar(finishLoadCarRQTO);
        response.execute();

        if (response.isSucc() && response.getData() != null) {
            // A non-zero flag marks this record uploaded, then marks every other open
            // AVIATION_LOAD_CAR record uploaded too, across all trucks.
            if (flag != 0) {
                record.setUploadState(UploadState.UPLOADED.getType());
                record.setCarSign(response.getData().signCode);
                UploadDatabaseManager.getInstance().update(record);
                getView().resetScanItem();

                List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findAllList(TUploadPoolDao.Properties.ScanType.eq(ScanType.AVIATION_LOAD_CAR.getType()), TUploadPoolDao.Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));
                if (list != null) {
                    for (TUploadPool item : list) {
                        item.setUploadState(UploadState.UPLOADED.getType());
                        UploadDatabaseManager.getInstance().update(item);
                    }
                }
            } else {
                // Flag 0 stores only the sign and leaves the record NOT_UPLOAD; because it now has
                // a sign, the next scan for this truck starts a new load-car record.
                record.setCarSign(response.getData().signCode);
                UploadDatabaseManager.getInstance().update(record);
            }
            getView().resetScanCount();
        } else {
            getView().showError("装车记录上传失败,请重试.");
        }

    }

    private void checkNextStation(String stationCode) {
        // The result is cast to StationCheck.Result before success is checked, because both
        // branches read it.
        StationCheck.Post post = new StationCheck.Post();
        post.code = stationCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        StationCheck.Result stationResult = (StationCheck.Result) result.result;
        if (result.success) {
            TSiteInfo siteInfo = stationResult.siteInfo;
            // 判断当前站点是否是中心站点
            if (siteInfo.getHasCenter().intValue() != 1) {
                getView().showError("无法输入非中心的站点");
            } else {
                mNextSiteInfo = siteInfo;
                getView().showNextSiteInfo(siteInfo);
                getView().showScanSuccess();
            }
        } else {
            // NOT_USE shows the check dialog, whose buttons do nothing, and NOT_EXIST shows an
            // error; mNextSiteInfo is kept in every failure case, and any other state gives no
            // message.
            if (stationResult.stationState == StationCheck.StationStatus.NOT_USE) {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (stationResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().showError("未查询到此站点信息");
            }
        }
    }

}
