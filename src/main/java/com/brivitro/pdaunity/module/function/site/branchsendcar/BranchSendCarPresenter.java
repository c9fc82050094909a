/*
 * Drives the branch send-car screen: it checks the next station, fetches the car's routes over
 * HTTP, looks up car and trailer codes in local tables and, on completion, queues two upload
 * records for the send. Results of each step are kept in fields (station, chosen route, trailer)
 * that complete() reads later, so the station check and route choice must come first. The car
 * lookup branches on whether the view shows a car-sign field and whether the truck has a trailer.
 * In the trailer case it waits for the dialog answer through confirmBundleTrailer or
 * cancerBundleTrailer. hasUpdate decides whether queued records may be deleted.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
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
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;

public class BranchSendCarPresenter extends AbstractPresenter<BranchSendCarContract.View> implements BranchSendCarContract.Presenter {
    private static final String TAG = "BranchSendCarPresenter";
    /**
     * Routes from the last successful query; mLinks holds their names in the same order, so an
     * index picked from mLinks maps straight back to mLinksData.
     */
    private List<CarLinkRPTO> mLinksData;
    private String[] mLinks;

    /**
     * The chosen route, either picked by the user or set automatically when only one route came
     * back. Both values are emptied after a failed query or a -1 pick, and both are copied into
     * every record complete() builds.
     */
    private String mLinkName;
    private String mLinkID;
    /**
     * Set only by a successful station check and dereferenced by both record builders, so
     * complete() needs an earlier successful nextStationComplete.
     */
    private TSiteInfo mSiteInfo;

    /**
     * Snapshots of the view's field visibility, taken at the start of complete().
     */
    private boolean isShowTrailer;
    private boolean isShowCarSign;

    private String mCarSign;
    private String mTrailer;
    /**
     * Trailer found by trailerComplete; it goes into the records only while the trailer field is
     * shown, and the car-sign-without-trailer flow sets it back to null.
     */
    private TTrailerInfo trailerInfo;



    @Override
    public void onCreate() {

    }

    @Override
    public void nextStationComplete(int action, String nextStationCode) {
        // Empty input is rejected with an error before any check runs; otherwise the code and
        // action go to checkStation, which reports back through the view.
        if (TextUtils.isEmpty(nextStationCode)) {
            getView().showError("下一站不能为空");
            return;
        }
        Log.d(TAG, " 下一站 = " + nextStationCode);
        checkStation(action,nextStationCode);
    }

    private void checkStation(int action, String code) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        // The shared post-check returns its outcome directly, either success with site info or a
        // failure carrying a station state.
        PostCheckManager.Result<StationCheck.Post, StationCheck.Result> result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);

        if(result.success){
            mSiteInfo = result.result.siteInfo;
            getView().setNextStationResult(action,mSiteInfo);
        } else {
            // A station that exists but is not in use marks the input as wrong and shows the check
            // dialog, whose buttons add no extra steps. A missing station only clears the input.
            // Any other failure state leaves both the view and mSiteInfo unchanged.
            if(result.result.stationState == StationCheck.StationStatus.NOT_USE){
                getView().nextStationInputError();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if(result.result.stationState == StationCheck.StationStatus.NOT_EXIST){
                getView().cleanNextStationInput();
            }
        }
    }

    @Override
    public void queryCarLink(String carNum) {
        // Asks the server for this car's routes and reads the response right after execute(); a
        // failed call, a false status or a null list all go to getCarLinkFail.
        ZTOResponse<List<CarLinkRPTO>> response = HttpManager.get(ScanShRequest.class).queryCarLink("2", carNum);
        response.execute();
        if(response.isSucc() && response.getData() != null && response.getData().isStatus() && response.getData().getResult() != null){
            mLinksData = response.getData().getResult();
            // Rebuilds mLinks from the new data so the length checks below see this response and
            // not an older one.
            convertLink();
            if(mLinks.length == 0){
                getCarLinkFail("未查询到线路");
                return;
            }
            // A single route is selected at once, and the view still receives the list. With two
            // routes nothing is selected until setLinksSelectPostion is called.
            if(mLinks.length == 1){
                mLinkName = mLinksData.get(0).lineName;
                mLinkID = mLinksData.get(0).lineId;
            }

            getView().selectCarLink(mLinks);
        } else {
            getCarLinkFail("未查询到线路");
        }
    }

    /**
     * 线路名转换
     */
    private String[] convertLink(){
        // Builds a fresh name array on every call; for example, two routes give a two-element
        // array whose indices 0 and 1 match mLinksData.
        if(mLinks != null){
            mLinks = null;
        }
        mLinks = new String[mLinksData.size()];
        for(int i= 0; i<mLinksData.size();i++){
            mLinks[i] = mLinksData.get(i).lineName;
        }
        return mLinks;
    }

    @Override
    public String[] getCarLinks() {
        return mLinks;
    }

    @Override
    public void setLinksSelectPostion(int postion) {
        // -1 means no choice, so the route is blanked rather than kept; any other position must be
        // a valid index into the latest mLinksData.
        if(postion == -1){
            mLinkName = "";
            mLinkID = "";
            return;
        }
        mLinkName = mLinksData.get(postion).lineName;
        mLinkID = mLinksData.get(postion).lineId;
    }

    @Override
    public void carComplete(String carCode, int action) {
        if (TextUtils.isEmpty(carCode)) {
            getView().showError("车牌号不能为空");
            return;
        }
        Log.d(TAG, " 车牌号 = " + carCode);
        // The car code is looked up only in the local truck table; with no match the car input is
        // cleared and the flow stops.
        TTruckInfo info = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
        Log.d(TAG, " info = " + info);
        if (info == null) {
            getView().cleanCarInput("未查询到车牌");
            return;
        } else {
            // With the car-sign field shown, the car action is set to 5 and the sign action to 6
            // before branching. A truck whose trailer flag is 1 waits for the trailer dialog, and
            // its answer arrives later with the same flag and action.
            if(getView().isShowCarSign()){

                getView().setCarCodeAction(5);
                getView().setCarSignAction(6);
                if(info.getHasTrailer() == 1){
                    getView().showChoseTrailerDialog(true,info,action);
                    return;
                } else {
                    needCarSignNoNeedTrailer(info);
                }
            } else {
                // Without a car-sign field the same trailer test applies; a truck without a
                // trailer finishes the car step directly, passing the action through.
                if(info.getHasTrailer() == 1){
                    getView().showChoseTrailerDialog(false,info,action);
                    return;
                } else {
                    noNeedCarSignNoNeedTrailer(action, info);
                }
            }
        }
    }

    /**
     * Hides and clears the trailer, shows the car done button and fills in the car name.
     * onComplete follows unless the action is 3, so action 3 stops once the car name is filled in.
     */
    private void noNeedCarSignNoNeedTrailer(int action, TTruckInfo info){
        getView().setCarCodeAction(6);
        getView().setTrailerAction(5);

        getView().showTrailer(false);
        getView().showCarDoneButton(true);
        getView().clearTrailer();

        getView().setCarResult(info.getName());
        if(action != 3){
            getView().onComplete();
        }

    }

    /**
     * Makes the same view updates as noNeedCarSignNoNeedTrailer but always calls onComplete; this
     * is the path when the trailer dialog is declined without a car-sign field.
     */
    private void noNeedCarSignNoNeedTrailer2(int action, TTruckInfo info){
        getView().setCarCodeAction(6);
        getView().setTrailerAction(5);

        getView().showTrailer(false);
        getView().showCarDoneButton(true);
        getView().clearTrailer();

        getView().setCarResult(info.getName());
        getView().onComplete();

    }
    /**
     * Trailer wanted and no car-sign field: car action 5, trailer action 6, the trailer done
     * button replaces the car one, and focus moves to the trailer input.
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
     * Drops the trailer, including the stored trailerInfo so it cannot reach the records, then
     * sends focus to the car-sign input.
     */
    private void needCarSignNoNeedTrailer(TTruckInfo info) {
        getView().showTrailer(false);
        getView().clearTrailer();
        trailerInfo = null;
        getView().setScanSuccess();
        getView().setCarResult(info.getName());
        getView().moveFocusToCarSign();
    }
    /**
     * Shows the trailer input without its done button and focuses it; trailerComplete marks the
     * scan as successful, and the car-sign step comes afterwards.
     */
    private void needCarSignAndTrailer(TTruckInfo info) {
        getView().setCarResult(info.getName());
        getView().showTrailer(true);

        getView().showTrailerDoneButton(false);

        getView().moveFocusToTrailer();
        getView().setScanSuccess();

    }

    @Override
    public void complete(String carCode, String carNum, int functionType) {
        // The view flags are read here so the sign and trailer values below match what is on
        // screen.
        isShowCarSign = getView().isShowCarSign();
        isShowTrailer = getView().isShowTrailer();

        if (isShowCarSign) {
            mCarSign = getView().getCarSign();
        } else {
            // Without a sign field a sign is generated from the car code and the current time, so
            // every send still has a car sign that hasUpdate can look records up by.
            mCarSign = createCarSign(carCode);
        }

        if (isShowTrailer) {
            mTrailer = getView().getTrailer();
        } else {
            mTrailer = "";
        }
        // Builds two records: a route record (CAR_LINK_SCAN) and the send record
        // (TRUCK_SEND_SCAN), both carrying the same car sign and route.
        TUploadPool data = getScanRecodeForTransform(mCarSign,carCode,functionType);

        TaskModel transfromModel = new TaskModel();
        transfromModel.setRecord(data);
        TUploadPool scanPool = getScanRecord(carCode,carNum,mCarSign,functionType);
        TaskModel model = new TaskModel();
        model.setRecord(scanPool);

        ExpireTime expireTime = TinySet.get(ExpireTime.class);
        // Duplicate window: a send record with the same scan type and car number scanned within
        // the last branchCarRepeatTime minutes. For example, 30 gives a lower bound of now minus
        // 1,800,000 ms.
        model.setWhere(
                TUploadPoolDao.Properties.ScanType.eq(model.getRecord().getScanType()),
                TUploadPoolDao.Properties.CarNum.eq(model.getRecord().getCarNum()),
                TUploadPoolDao.Properties.ScanTime.ge(TimeManager.getInstance().getTime() - expireTime.branchCarRepeatTime * 60 * 1000),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime())
        );
        // If a match exists it is shown again in the list with isUploadScanRecord true and nothing
        // new is queued; otherwise both tasks are created.
        TUploadPool existModel = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, model.getWhere());
        if (existModel == null) {
            Log.d(TAG, "扫描记录不存在,添加:" + model.getRecord().get_id());
            createRecord(model,transfromModel);
        } else {
            Log.d(TAG, "扫描记录已存在:" + existModel.get_id());
            getView().addScanRecordToList(existModel,true);
        }

    }

    /**
     * 创建扫描记录对象
     *
     * @param carSign
     * @return
     */
    private TUploadPool getScanRecord(String carCode, String carNum, String carSign, int functionType) {
        // Combines the parameters with state from earlier steps: route fields, the next station,
        // and user and site codes from the stored token. Scan time, operation time and batch
        // number all come from the clock.
        Token token = TinySet.get(Token.class);
        TUploadPool data = new TUploadPool();
        data.setScanType(ScanType.TRUCK_SEND_SCAN.getType());
        data.setFunctionType(functionType);
        data.setCarCode(carCode);
        data.setCarNum(carNum);
        data.setCarSign(carSign);
        data.setCarLinkId(mLinkID);
        data.setCarLinkName(mLinkName);
        data.setNextSiteCode(mSiteInfo.getCode());
        data.setNextSiteName(mSiteInfo.getName());
        data.setScanUserCode(token.u_company_code + "." + token.u_code);
        data.setScanTime(TimeManager.getInstance().getTime());
        data.setScanSiteCode(token.u_company_code);
        data.setOperationTime(TimeManager.getInstance().getTime());
        data.setBatchNum(DateUtils.getYmdhms(TimeManager.getInstance().getTime()));
        data.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // Trailer code and name are added only when a trailer was found and the trailer field is
        // still shown.
        if (trailerInfo != null && getView().isShowTrailer()) {
            data.setTailCode(trailerInfo.getTrailerCode());
            data.setTailName(trailerInfo.getTrailerName());
        }
        return data;
    }

    private TUploadPool getScanRecodeForTransform(String carSign, String carNum, int functionType) {
        Token token = TinySet.get(Token.class);
        TUploadPool data = new TUploadPool();
        // The route record carries fixed transform-type and data-source strings, the next
        // station's id as text and the user's name, and display is set to 0.
        data.setScanType(ScanType.CAR_LINK_SCAN.getType());
        data.setFunctionType(functionType);
        data.setCarSign(carSign);
        data.setScanTime(TimeManager.getInstance().getTime());
        data.setCarLinkId(mLinkID);
        data.setCarLinkName(mLinkName);
        data.setTransformSendType("2");
        data.setNextSiteCode(mSiteInfo.getCode());
        data.setNextSiteName(mSiteInfo.getName());
        data.setNextSiteID(mSiteInfo.getId() + "");
        data.setCarCode(carNum);
        data.setScanUserName(token.u_name);
        data.setScanUserCode(token.u_company_code + "." + token.u_code);
        data.setScanSiteCode(token.u_company_code);
        data.setTransformDataFrom("2");
        data.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        data.setDisplay(0);

        if (trailerInfo != null && getView().isShowTrailer()) {
            data.setTailCode(trailerInfo.getTrailerCode());
            data.setTailName(trailerInfo.getTrailerName());
        }

        return data;
    }

    public void createRecord(TaskModel model,TaskModel model2) {
        // The send task is queued first; only on SUCCESS is it listed and the route task queued,
        // so a failed send never leaves a route task behind. FAIL shows the message, and other
        // result types do nothing.
        UploadTaskManager.CreateResult createModel = PDAUploadManager.getInstance().createUploadTask(model);
        switch (createModel.type) {
            case SUCCESS:
                getView().addScanRecordToList(model.getRecord(),false);
                PDAUploadManager.getInstance().createUploadTask(model2);
                break;
            case FAIL:
                getView().showError(createModel.msg);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean hasUpdate(String barcode) {
        // 如果当前的任务管理器正在执行任务则不允许修改
        if(UploadTaskManager.getInstance().isUploading()){
            getView().showToast("数据上传中，无法删除，请稍后再试");
            // Returning true tells the caller the delete is refused; false means both records tied
            // to the sign were removed.
            return true;
        }
        // Finds both records tied to this car sign, the send one and the route one, limited to the
        // unified upload API.
        TUploadPool data = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarSign.eq(barcode));
        TUploadPool revelPool = PDAUploadManager.getInstance().query(ScanType.CAR_LINK_SCAN, TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarSign.eq(barcode));
        // If either record is already uploaded, the delete is refused and neither record is
        // removed.
        if ((data != null && data.getUploadState().intValue() == UploadState.UPLOADED.getType()) ||
                (revelPool != null && revelPool.getUploadState().intValue() == UploadState.UPLOADED.getType())) {
            getView().showToast("无法删除已上传数据");
            return true;
        }
        PDAUploadManager.getInstance().removeTask(data);
        PDAUploadManager.getInstance().removeTask(revelPool);
        return false;
    }

    @Override
    public void trailerComplete(String trailerCode, int action) {
        if (TextUtils.isEmpty(trailerCode)) {
            getView().showError("车挂号不能为空");
            return;
        }
        // The looked-up trailer replaces any earlier one in trailerInfo; on a miss it becomes
        // null, the input is cleared and the flow stops.
        trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(trailerCode);
        if (trailerInfo == null) {
            getView().cleanTrailer();
            getView().showError("未查询到车挂号");
            return;
        }

        getView().showTrailer(trailerCode, trailerInfo.getTrailerName());
        // With a sign field the trailer completes the scan step; without one nothing more happens
        // here.
        if(getView().isShowCarSign()){
            getView().setScanSuccess();
        }
    }

    @Override
    public void cancerBundleTrailer(boolean isShowCarSign, TTruckInfo info, int action) {
        // Dialog declined: the flow continues without a trailer, chosen by the flag captured when
        // the dialog was opened.
        if(isShowCarSign){
            needCarSignNoNeedTrailer(info);
        } else {
            noNeedCarSignNoNeedTrailer2(action,info);
        }

    }

    @Override
    public void confirmBundleTrailer(boolean isShowCarSign, TTruckInfo info, int action) {
        // Dialog accepted: the trailer step is shown; with a sign field, focus goes to the trailer
        // before the sign.
        if(isShowCarSign){
            needCarSignAndTrailer(info);
        } else {
            noNeedCarSignNeedTrailer(info);
        }
    }

    /**
     * Appends the formatted current time to the car code, so signs generated for the same car at
     * different times differ.
     */
    private String createCarSign(String carNum) {
        return carNum + DateUtils.getyyMMddHHmmss(TimeManager.getInstance().getTime());
    }

    /**
     * Resets the route choice, the name array and the data list before telling the view, so no
     * stale route can reach complete() or setLinksSelectPostion.
     */
    private void getCarLinkFail(String msg){
        mLinkID = "";
        mLinkName = "";
        mLinks = null;
        if (mLinksData != null) {
            mLinksData.clear();
        }
        getView().cleanCarLink(msg);
    }
}
