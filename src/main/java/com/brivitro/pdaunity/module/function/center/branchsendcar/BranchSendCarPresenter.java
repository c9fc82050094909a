/*
 * Drives branch send-car entry: each field's finished input is checked against local tables, a
 * line query or the station check, and the view is told which fields to show, fill, clear or
 * focus. carComplete looks up the truck and picks one of four flows, from whether the car sign
 * field is shown and whether the truck has a trailer; two of these flows go through the trailer
 * dialog. complete gathers the car sign and trailer, builds a TRUCK_SEND_SCAN record, and may
 * route it through position binding. upload then queues that record plus a hidden CAR_LINK_SCAN
 * copy, unless a duplicate is found. The chosen line, station, trailer and pending record live in
 * fields between calls, and complete dereferences the station, so a next station must pass
 * checkStation first.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class BranchSendCarPresenter extends AbstractPresenter<BranchSendCarContract.View> implements BranchSendCarContract.Presenter{

    private static final String TAG = "BranchSendCarPresenter";

    /**
     * Raw lines from the last queryCarLink; mLinks holds their names in the same order, so a
     * dialog index maps straight back to this list.
     */
    private List<CarLinkRPTO> mLinksData;
    private String[] mLinks;

    /**
     * Chosen line id and name, copied into both records; null before any query, and empty after a
     * clear or a failed query.
     */
    private String mLinkID;
    private String mLinkName;
    /**
     * Car sign captured by complete; upload reuses it for the transform copy.
     */
    private String mCarSign;
    private String mTrailer;
    /**
     * Set by trailerComplete and reset by the car-sign-only flow; it is written into records only
     * while the trailer field is shown.
     */
    private TTrailerInfo trailerInfo;
    private boolean isShowCarSign;
    private boolean isShowTrailer;
    /**
     * Next station from the last successful station check; both record builders and the position
     * check dereference it.
     */
    private TSiteInfo mSiteInfo;
    /**
     * When true, complete skips the server check and goes to goBindPositon. Any successful check
     * response sets it, failures or a switched-off check clear it, and updateBindPosition can set
     * either value.
     */
    private boolean needBindPosition = false;
    /**
     * The record from the last complete, kept so that bindSuccess can upload it after the bind
     * screen returns.
     */
    private TaskModel mModel;

    @Override
    public void onCreate() {

    }

    @Override
    public void nextStationComplete(String stationCode) {
        if (TextUtils.isEmpty(stationCode)) {
            getView().showError("下一站不能为空");
            return;
        }
        Log.d(TAG, " 下一站 = " + stationCode);
        checkStation(stationCode);

    }

    /**
     * Runs the shared STATION_CHECK. On success it stores the site and fills the field. For a
     * station that is not in use, it marks the input as wrong and shows the check dialog, whose
     * buttons add no action of their own. For a station that does not exist, it only clears the
     * input. Other failure states get no view call.
     */
    private void checkStation(String stationCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = stationCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().setNextStationResult(mSiteInfo);
        } else {
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().nextStationInputError();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().cleanNextStationInput();
            }
        }
    }

    @Override
    public void queryCarLink(String carCode) {
        // The query takes a fixed first argument "2" plus the car code; the request runs and its
        // result is read within this method.
        ZTOResponse response = HttpManager.get(ScanShRequest.class).queryCarLink("2",carCode);
        response.execute();
        // A failed call, a missing or false-status entity and an empty list all end the same way,
        // through getCarLinkFail.
        if (!response.isSucc()) {
            getCarLinkFail("未查询到线路");
            return;
        }

        HttpEntity entity = (HttpEntity) response.getData();
        if (entity == null || !entity.isStatus()) {
            getCarLinkFail("未查询到线路");
            return;
        }

        mLinksData = (List<CarLinkRPTO>) entity.getResult();
        if (mLinksData == null
                || (mLinksData != null && mLinksData.isEmpty())) {
            getCarLinkFail("未查询到线路");
            return;
        }

        convertLink();

        // A single line is preselected, so the record has a line id even if the user never picks
        // one. With several lines, nothing is chosen until setLinksSelectPostion runs.
        if (mLinks.length == 1) {
            mLinkName = mLinksData.get(0).lineName;
            mLinkID = mLinksData.get(0).lineId;
        }

        getView().selectCarLink(mLinks);
    }

    /**
     * Rebuilds mLinks with one name per line in list order. For example, two lines named A and B
     * give {A, B}, and index 1 then selects B's id.
     */
    private String[] convertLink() {
        if (mLinks != null) {
            mLinks = null;
        }
        mLinks = new String[mLinksData.size()];
        for(int i=0;i<mLinksData.size();i++){
            mLinks[i] = mLinksData.get(i).lineName;
        }
        return mLinks;
    }

    @Override
    public String[] getCarLinks() {
        return mLinks;
    }

    @Override
    public void setLinksSelectPostion(int action) {
        // Any value other than -1 must be a valid index into mLinksData.
        if (action == -1) {
            mLinkID = mLinkName = "";
            return;
        }
        mLinkName = mLinksData.get(action).lineName;
        mLinkID = mLinksData.get(action).lineId;
    }

    /**
     * Rejects an empty plate, then looks it up in the local truck table; a miss clears the input.
     * If the car sign field is shown, a truck with a trailer opens the dialog with true, and one
     * without a trailer runs needCarSignNoNeedTrailer. If the sign field is hidden, a truck with a
     * trailer opens the dialog with false, and one without a trailer runs
     * noNeedCarSignNoNeedTrailer.
     */
    @Override
    public void carComplete(String carCode, int inputType) {
        if(TextUtils.isEmpty(carCode)){
            getView().showError("车牌号不能为空");
            return;
        }
        TTruckInfo info = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
        Log.d(TAG, " info = " + info);
        if (info == null) {
            getView().cleanCarInput("未查询到车牌");
            return;
        }

        if (getView().isShowCarSign()) {
            // These action values are only passed on to the view; the sign field gets 6 and the
            // plate field 5 before the branch.
            getView().setCarCodeAction(5);
            getView().setCarSignAction(6);
            //需要车挂号
            if (1 == info.getHasTrailer()) {
                //选择走哪个流程
                getView().showChoseTrailerDialog(true, info, inputType);
                //传递info到弹框，弹框里面走同意流转，还是统一流程
            } else {//没有挂车，走车牌引号流程一
                needCarSignNoNeedTrailer(info);
            }
        } else {//不需要车挂号
            if (info.getHasTrailer() == 1) {
                //选择走哪个流程
                getView().showChoseTrailerDialog(false, info, inputType);

            } else {
                noNeedCarSignNoNeedTrailer(inputType, info);
            }

        }

    }

    /**
     * 不需要车挂号
     * 该车不需要挂车
     * 只需要录入车牌，点击完成后直接生成一条记录
     */
    private void noNeedCarSignNoNeedTrailer(int inputType, TTruckInfo info) {
        // The trailer field is hidden and cleared, so complete and the record builders do not read
        // a trailer for this car.
        getView().setCarCodeAction(6);
        getView().setTrailerAction(5);
        getView().showTrailer(false);
        getView().showCarDoneButton(true);
        getView().clearTrailer();
        getView().setCarResult(info.getName());
        // Input type 3 stops after filling in the car and waits for an explicit done. All other
        // types complete right away.
        if (inputType != OnInputComplete.TYPE_CLICK){
            getView().onComplete();
        }
    }

    /**
     * 不需要车挂号
     * 该车不需要挂车
     * 只需要录入车牌，点击完成后直接生成一条记录
     */
    private void noNeedCarSignNoNeedTrailer2(int inputType, TTruckInfo info) {
        getView().setCarCodeAction(6);
        getView().setTrailerAction(5);
        getView().showTrailer(false);
        getView().showCarDoneButton(true);
        getView().clearTrailer();
        getView().setCarResult(info.getName());
        getView().onComplete();
    }

    /**
     * 不需要车挂号
     * 该车需要挂车
     * 需要录入车牌车挂
     * 扫车牌走完流程后，车挂输入框显示出来
     */
    private void noNeedCarSignNeedTrailer(TTruckInfo info) {
        getView().setCarCodeAction(5);
        getView().setTrailerAction(6);
        getView().showTrailerDoneButton(true);
        getView().showCarDoneButton(false);
        getView().showTrailer(true);
        getView().moveFocusToTrailer();
        getView().setCarResult(info.getName());
        getView().setScanSuccess();
    }

    /**
     * 需要车牌，不需要车挂
     * 录入车牌，生成暂存扫描记录
     */
    private void needCarSignNoNeedTrailer(TTruckInfo info) {
        // trailerInfo is reset so that a trailer from an earlier entry is not written into this
        // record; focus then goes to the car sign field.
        getView().showTrailer(false);
        getView().clearTrailer();
        trailerInfo = null;
        getView().setScanSuccess();
        getView().setCarResult(info.getName());
        getView().moveFocusToCarSign();

    }

    /**
     * 需要车挂，结果配置一方面进行赋值，另一方面进行ui显示隐藏
     */
    private void needCarSignAndTrailer(TTruckInfo info) {
        // Shows the trailer field without its done button and focuses it; unlike the other trailer
        // flow, it leaves the action values unchanged.
        getView().setCarResult(info.getName());
        getView().showTrailer(true);
        getView().showTrailerDoneButton(false);
        getView().moveFocusToTrailer();
        getView().setScanSuccess();
    }



    /*********************************完成**************************************************************/

    @Override
    public void complete(final String carNo, final String trailerCode, int functionType) {
        // Visibility is read at this moment. A shown car sign field supplies the sign, otherwise a
        // sign is generated from the plate. Trailer text is taken only while that field is shown.
        isShowCarSign = getView().isShowCarSign();
        isShowTrailer = getView().isShowTrailer();

        if(isShowCarSign){
            mCarSign = getView().getCarSign();
        }else{
            mCarSign = createCarSign(carNo);
        }
        if(isShowTrailer){
            mTrailer = getView().getTrailer();
        }else{
            mTrailer = "";
        }

        final TUploadPool record = getScanRecord(carNo,trailerCode,mCarSign,functionType);
        // The record is wrapped in mModel before any branch, because both the binding path and
        // bindSuccess upload mModel.
        mModel = new TaskModel();
        mModel.setRecord(record);

        // A pending bind from an earlier check response or from updateBindPosition skips the
        // server check.
        if (needBindPosition) {
            goBindPositon(record);
            return;
        }

        // The JOB_BINDING switch decides whether to ask the server at all; when it is off, the
        // flag is cleared and the record uploads at once.
        boolean needCheckBindPosition = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING);

        if (!needCheckBindPosition) {
            needBindPosition = false;
            upload(mModel);
            return;
        }


        // Asks the server with the next station's id and a fixed value of 13; the outcome is
        // handled in the callback.
        HttpManager.get(ScanShRequest.class).checkBindPosition(mSiteInfo.getId(), 13, new SimpleJsonCallback<Boolean>() {
            @Override
            public void onSuccess(boolean isSuccess, String msg, Boolean result) {
                super.onSuccess(isSuccess, msg, result);
                // Any success response leaves the flag true, even when the result says no binding
                // is needed, so later completes skip this check and go to goBindPositon.
                needBindPosition = true;
                if (isSuccess && result == true) {
                    goBindPositon(record);

                } else {
                    upload(mModel);
                }
            }


            @Override
            public void onFailure(boolean isSuccess, String code, String msg, Boolean result) {
                super.onFailure(isSuccess, code, msg, result);
                // Both failure callbacks clear the flag and upload, so a failed check does not
                // hold the record back.
                needBindPosition = false;
                upload(mModel);
            }


            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                needBindPosition = false;
                upload(mModel);
            }
        });
    }

    /**
     * Opens the bind screen only when the performance table has no bind time for this plate and
     * scan type. It passes the record's fields and the next station, and uploading waits for
     * bindSuccess. When a bind time exists, the record uploads directly.
     */
    private void goBindPositon(TUploadPool record) {
        PerformanceTable performanceTable = DatabaseManager.get(PerformanceTable.class);

        if (performanceTable.getBindTimeByCarcode(record.getCarCode(),record.getScanType()) == null) {
            RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                    .with("scan_type", "" + record.getScanType())
                    .with("car_code", record.getCarCode())
                    .with("car_sign", record.getCarSign())
                    .with("car_num", record.getCarNum())
                    .with("is_branch", true)
                    .with("pre_or_next_site", mSiteInfo)
                    .jump();
        } else {
            upload(mModel);
        }
    }

    public void upload(TaskModel model) {
        TUploadPool record = model.getRecord();
        //支线发车转统一流程车辆记录
        TUploadPool transformRecord = getScanRecodeForTransform(mCarSign,record.getCarCode(),record.getFunctionType());
        TaskModel tModel = new TaskModel();
        tModel.setRecord(transformRecord);

        ExpireTime time = TinySet.get(ExpireTime.class);
        // Duplicate window: same scan type and same CarCode (the car plate), scanned within the
        // last branchCarRepeatTime minutes. For example, 30 minutes looks back 30 * 60 * 1000 =
        // 1,800,000 ms from now.
        model.setWhere(
                TUploadPoolDao.Properties.ScanType.eq(record.getScanType()),
                TUploadPoolDao.Properties.CarCode.eq(record.getCarCode()),
                TUploadPoolDao.Properties.ScanTime.ge(TimeManager.getInstance().getTime() - time.branchCarRepeatTime * 60 * 1000),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));

        //车牌号在配置的时间段内不能重复扫描
        TUploadPool existPool = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, model.getWhere());
        if (existPool == null) {
            Log.d(TAG,"扫描记录不存在,添加:"+model.getRecord().get_id());
            createRecord(model,tModel);
        } else {
            Log.d(TAG,"扫描记录已存在:"+existPool.get_id());
            getView().addScanRecordToList(existPool, true);
        }
    }

   @Override
    public void trailerComplete(String trailerCode, int inputType){
       if(TextUtils.isEmpty(trailerCode)){
           getView().showError("车挂号不能为空");
           return;
       }
       trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(trailerCode);
       if(trailerInfo == null){
           getView().cleanTrailer();
           getView().showError("未查询到车挂号");
           return;
       }
       //添加显示到扫描项挂车中
       getView().showTrailer(trailerCode,trailerInfo.getTrailerName());

       if(getView().isShowCarSign()){
           getView().setScanSuccess();
       }
    }

    /************************************成员方法*********************************************/
    private String createCarSign(String carCode){
        // The generated sign is the plate followed by the current time formatted by DateUtils.
        return carCode + DateUtils.getyyMMddHHmmss(TimeManager.getInstance().getTime());
    }

    /**
     * 获取支线发车记录
     * @param carCode
     * @param trailerCode
     * @param carSign
     * @return
     */
    private TUploadPool getScanRecord(String carCode,String trailerCode,String carSign,int functionType) {
        // The trailer code goes into CarNum; the car code is the duplicate key in upload(). The
        // clock is read separately for scan time, operation time and batch number, so these can
        // differ by a few milliseconds.
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.TRUCK_SEND_SCAN.getType());
        record.setFunctionType(functionType);
        record.setCarCode(carCode);
        record.setCarNum(trailerCode);
        record.setCarSign(carSign);
        record.setCarLinkId(mLinkID);
        record.setCarLinkName(mLinkName);
        record.setNextSiteCode(mSiteInfo.getCode());
        record.setNextSiteName(mSiteInfo.getName());
        // The user code joins the company code and the user code with a dot; for example, company
        // 100 and user 7 give 100.7.
        record.setScanUserCode("" + token.u_company_code + "." + token.u_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanSiteCode(token.u_company_code);
        record.setOperationTime(TimeManager.getInstance().getTime());
        record.setBatchNum(DateUtils.getYmdhms(TimeManager.getInstance().getTime()));
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // Trailer code and name come from the last trailer looked up, and only while the trailer
        // field is shown.
        if (trailerInfo != null && getView().isShowTrailer()) {
            record.setTailCode(trailerInfo.getTrailerCode());
            record.setTailName(trailerInfo.getTrailerName());
        }
        return record;
    }

    /**
     * 将汽车转换为pet的格式
     * @param carSign
     * @return
     */
    private TUploadPool getScanRecodeForTransform(String carSign,String carCode,Integer functionType) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.CAR_LINK_SCAN.getType());
        record.setFunctionType(functionType);//功能
        record.setCarSign(carSign);//车闲号
        // Unlike the main record, this copy sets no operation time or batch number, but it does
        // add the scan user name and the next site id.
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setCarLinkId(mLinkID);
        record.setCarLinkName(mLinkName);
        record.setTransformDataFrom("2");//扫描流程数据来源 1是根据与自排，流程一，流程二生成；2是从支线发车转化的
        record.setTransformSendType("2");//（1，是datahub转过来的，2是支线发车转换的）
        record.setNextSiteCode(mSiteInfo.getCode());
        record.setNextSiteName(mSiteInfo.getName());
        record.setNextSiteID(""+mSiteInfo.getId());
        record.setCarCode(carCode);//车牌号
        record.setScanUserName(token.u_name);//扫描人姓名
        record.setScanUserCode("" + token.u_company_code + "." + token.u_code);//扫描人工号
        record.setScanSiteCode(token.u_company_code);//扫描部门
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());//标识,是否是转化的，默认是统一流程（1是，0否）
        record.setDisplay(0);//转化的逻辑是为了数据上传使用，所以不并显示

        if (trailerInfo != null && getView().isShowTrailer()) {
            record.setTailCode(trailerInfo.getTrailerCode());
            record.setTailName(trailerInfo.getTrailerName());
        }
        return record;
    }

    /**
     * Queues the main record. Only on SUCCESS is it added to the list and the transform copy
     * queued, and the copy's own result is not checked. FAIL shows the returned message, and
     * result types not matched here get no view call.
     */
    public  void createRecord(final TaskModel model,final TaskModel tModel) {
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
        switch (createResult.type) {
            case SUCCESS:
                getView().addScanRecordToList(model.getRecord(), false);
                PDAUploadManager.getInstance().createUploadTask(tModel);
                break;
            case FAIL:
                getView().showError(createResult.msg);
        }
    }

    @Override
    public boolean hasUpdate(String carSign) {
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("数据上传中，无法删除，请稍后再试");
            return true;
        }
        //判断数据库中是否有已经上传的数据
        TUploadPool pool1 = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN,
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarSign.eq(carSign)
        );//查询支线发车统一流程的数据

        TUploadPool pool2 = PDAUploadManager.getInstance().query(ScanType.CAR_LINK_SCAN,
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarSign.eq(carSign)
        );

        if ((pool1 != null && pool1.getUploadState() == UploadState.UPLOADED.getType())
            || (pool2 != null && pool2.getUploadState() == UploadState.UPLOADED.getType())) {
            getView().showToast("无法删除已上传数据");
            return true;
        }
        PDAUploadManager.getInstance().removeTask(pool1);
        PDAUploadManager.getInstance().removeTask(pool2);

        return false;
    }

    private void getCarLinkFail(String msg) {
        // The line choice and the list are cleared before the view is told, so getCarLinks returns
        // null after a failed query.
        mLinkID = mLinkName = "";
        mLinks = null;
        if (mLinksData != null) {
            mLinksData.clear();
        }
        getView().cleanCarLink(msg);
    }

    @Override
    public void bindSuccess() {
        upload(mModel);
    }

    @Override
    public void updateBindPosition(boolean needBindPosition) {
        this.needBindPosition = needBindPosition;
    }

    @Override
    public void confirmBundleTrailer(boolean needCarSign,TTruckInfo info,int inputType) {
        if (needCarSign) {
            needCarSignAndTrailer(info);
        } else {
            //选择了同意支线发车流转统一流程，统一录入两次，然后汇总完成
            noNeedCarSignNeedTrailer(info);
        }
    }

    @Override
    public void cancerBundleTrailer(boolean needCarSign,TTruckInfo info,int inputType) {
        if (needCarSign) {
            needCarSignNoNeedTrailer(info);
        } else {
            //只需要录入车牌，点击完成后直接生成一条记录
            noNeedCarSignNoNeedTrailer2(inputType, info);
        }
    }


}
