/*
 * Drives the unload-vehicle scan screen. It validates each scanned field (area code, truck or
 * trailer code, remaining volume, car sign) against local base-info tables and server calls, then
 * builds TUploadPool records that go to the upload manager and into the view's merged list. The
 * *Complete callbacks store what they accept in fields, and getScanRecord reads those fields when
 * onComplete runs, so those callbacks must succeed first. onComplete checks for a repeat,
 * uploadUnloadTask registers the task on the server, and createRecord stores it locally;
 * unloadFinish later reports the finish for a merged group and marks its rows. Calls made with
 * execute() block the calling thread, while unloadFinish uses a callback.
 */
package com.brivitro.pdaunity.module.function.site.unload;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.request.tmsinterface.TmsRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTaskRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTypeRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.FinishShortPosationRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-vehicle scan state between view callbacks; each field is filled by one *Complete
 * method and consumed when a record is built.
 */
public class UnloadCarScanPresenter extends AbstractPresenter<UnloadCarScanContract.View> implements UnloadCarScanContract.Presenter {
    private static final String TAG = "UnloadCarScanPresenter";

    /**
     * A successful carCodeComplete sets one of mTruckInfo and mTrailerInfo and clears the other;
     * getScanRecord, onComplete and toItem branch on which one is non-null.
     */
    private TTruckInfo mTruckInfo;
    private TTrailerInfo mTrailerInfo;
    private TAreaCodeInfo mAreaCodeInfo;
    /**
     * Remaining volume accepted by remainComplete; written into the record as text only when the
     * car sign field is shown.
     */
    private float mRemian;
    /**
     * Car sign accepted by carSignComplete; used as the record's car sign only when the car sign
     * field is shown.
     */
    private String mCarSign;

    /**
     * Load capacity as text, taken from the trailer table or the line-type response;
     * remainComplete uses it as an upper bound, and null or unparsable text leaves only the 0 to
     * 200 range.
     */
    private String mMaxVolume;

    private MyFunction myFunction;

    //车型 支线车、干线车
    private String[] carTypes = new String[] { "支线车", "干线车" };

    //是否需要确定线路类型
    private boolean needCheckCarType = true;

    //是否需要内部调度
    private boolean needInnerSchedule = false;

    //判重时间（分钟）
    private int checkRepeatTime = 10;

    //上一任务记录
    private TaskModel mModel;

    /**
     * Set by the view through setPeopleClickBranch; together with needInnerSchedule it makes
     * carCodeComplete skip filling the max volume for trailers, and createRecord resets it to
     * false after a stored record.
     */
    private boolean isPeopleClickBranch = false;

    @Override
    public String[] getCarType() {
        // Returns the field's own array, so a caller that changes an element changes what later
        // calls return.
        return carTypes;
    }

    public boolean isNeedCheckCarType() {
        return needCheckCarType;
    }

    @Override
    public void setNeedCheckCarType(boolean needCheckCarType) {
        this.needCheckCarType = needCheckCarType;
    }

    @Override
    public void setNeedInnerSchedule(boolean needInnerSchedule) {
        this.needInnerSchedule = needInnerSchedule;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void remainComplete(String data, int scanMode) {
        Log.d(TAG , "剩余仓="+data);
        if (TextUtils.isEmpty(data)) {
            getView().showScanError("请输入剩余仓");
            return ;
        }
        // The parse sits in a try block so an exception leaves the bound at 0, and a 0 bound
        // switches off the capacity check below.
        float mrMaxVolume = 0.0f;
        try {
            mrMaxVolume = ValueUtils.parseFloat(mMaxVolume,0.0f);
        }catch (Exception w){
        }
        float remain = ValueUtils.parseFloat(data, 0.0f);
        if (remain < 0.0f ||  remain > 200.0f) {
            getView().showScanError("请输入有效的剩余仓");
            return ;
        }else if (mrMaxVolume != 0.0f && remain > mrMaxVolume){
            getView().showScanError("剩余仓方数不能大于荷载");
            return ;
        }
        mRemian = remain;
        getView().showRemain(String.valueOf(mRemian));
        // When scanMode is 3 the value is still stored, but the success feedback and the focus
        // move to the car sign field are skipped; the same scanMode 3 test guards feedback
        // throughout this class.
        if (scanMode != 3) {
            getView().showScanSuccess();
            getView().setCarSignFocus();
        }
    }

    @Override
    public void carSignComplete(String data , int scanMode) {
        if (TextUtils.isEmpty(data)) {
            getView().showScanError("请输入车签");
            return ;
        }
        if (CheckRuleManager.getInstance().checkCarSign(data)) {
            mCarSign = data;
            getView().setCarSignResult(data);
            if (scanMode != 3) {
                getView().showScanSuccess();
            }
        }else {
            getView().showScanError("车签号校验失败");
        }
    }

    /**
     * Runs the car-sign repeat post-check synchronously inside a progress dialog; a successful
     * result opens the car-sign-use dialog instead of accepting the sign, otherwise the sign is
     * accepted as in carSignComplete.
     */
    private void checkCarSign(String data, int scanMode) {
        if (scanMode != 3) {
            getView().showProgressDialog("请稍后");
        }
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = data;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (scanMode != 3) {
            getView().dismissProgressDialog();
        }
        if (result.success) {
            getView().showCarSignUseDialog(data);
        } else {
            mCarSign = data;
            getView().setCarSignResult(data);
            if (scanMode != 3) {
                getView().showScanSuccess();
            }
        }
    }

    @Override
    public void carCodeComplete(String data, int scanMode) {
        if (TextUtils.isEmpty(data)) {
            getView().showScanError("请输入车牌");
            return ;
        }
        TTruckInfo truckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(data);
        if (truckInfo != null) {
            // Trucks flagged with a trailer are rejected and the field is cleared, so the
            // trailer's own code must be scanned; mTruckInfo and mTrailerInfo keep their previous
            // values in this case.
            if (truckInfo.getHasTrailer().intValue() == 1) {
                getView().showScanError("挂车请扫描或手输车挂号条码");
                getView().clearCarCode();
            } else {
                if (scanMode != 3) {
                    getView().getController().showProgressDialog();
                }
                // Clearing the trailer makes getScanRecord fill the truck code and plate instead
                // of trailer fields.
                mTrailerInfo = null;
                mTruckInfo = truckInfo;
                // checkLineType blocks on a server call, which is why it runs between showing and
                // dismissing the progress dialog.
                if (needCheckCarType) {
                    checkLineType(truckInfo,scanMode);
                }else {
                    getView().showCarCodeResult(truckInfo.getName(),true);
                    if (scanMode != 3) {
                        getView().showScanSuccess();
                    }
                }
                if (scanMode != 3) {
                    getView().setMaxVolumeFocus();
                    getView().getController().dismissProgressDialog();
                }
            }
            return ;
        }
        // Trailers need no line-type lookup; their capacity comes straight from the local trailer
        // row.
        TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(data);
        if (trailerInfo != null) {
            mTrailerInfo = trailerInfo;
            mTruckInfo = null;
            // 如果是人为点击支线还进行内部调度
            if (needInnerSchedule && isPeopleClickBranch) {
                getView().showCarCodeResult(trailerInfo.getTrailerName(),true);
            } else {
                getView().showCarCodeResult(trailerInfo.getTrailerName(),true);
                mMaxVolume = trailerInfo.getTrailerVolume();
                getView().setMaxVolume(mMaxVolume);
                getView().showMaxVolume();
                if (scanMode != 3) {
                    getView().showScanSuccess();
                    getView().setMaxVolumeFocus();
                }
            }
        }else {
            // An unknown code shows an empty error message and clears the field.
            getView().showScanError("");
            getView().clearCarCode();
        }
    }

    private void checkLineType(TTruckInfo truckInfo,int scanMode) {
        // Asks the server, keyed by plate name, how the truck unloads; the blocking execute()
        // means this must run off the UI thread if the caller cares about responsiveness.
        ZTOResponse<UnloadTypeRPTO> baseResponse = HttpManager.get(ScanShRequest.class).getUnloadTask(truckInfo.getName());
        baseResponse.execute();
        if (baseResponse.isSucc()) {
            // First branch, with no inner scheduling and a valid result: the name is shown with
            // TRUE, and mMaxVolume keeps the raw value while the view gets it only if
            // checkCarVolume accepts it, otherwise an empty string.
            if (!needInnerSchedule && baseResponse.getData().isStatus() && baseResponse.getData().getResult() != null) { // 不需要内部调度,直接干线
                getView().showCarCodeResult(truckInfo.getName(),Boolean.TRUE);
                UnloadTypeRPTO unloadTypeRPTO = baseResponse.getData().getResult();
                mMaxVolume = unloadTypeRPTO.maxVolume;
                getView().setMaxVolume(CheckRuleManager.getInstance().checkCarVolume(unloadTypeRPTO.maxVolume) ? unloadTypeRPTO.maxVolume : "");
                getView().showMaxVolume();
                if (scanMode != 3) {
                    getView().showScanSuccess();
                }
            } else if (baseResponse.getData().isStatus() && baseResponse.getData().getResult() != null) { // 进行内部调度,并判断是否需要填写车签
                getView().showCarCodeResult(truckInfo.getName(),Boolean.TRUE);
                UnloadTypeRPTO unloadTypeRPTO = baseResponse.getData().getResult();
                if (unloadTypeRPTO.needScanCarSignCode) {
                    mMaxVolume = unloadTypeRPTO.maxVolume;
                    getView().setMaxVolume(mMaxVolume);
                    getView().showMaxVolume();
                    if (scanMode != 3) {
                        getView().showScanSuccess();
                    }
                }else {
                    getView().dismissMaxVolume();
                    if (scanMode != 3) {
                        getView().getController().completeAll();
                    }
                }
            } else if (baseResponse.getData().getResult() != null && !TextUtils.isEmpty(baseResponse.getData().getResult().maxVolume)) {
                mMaxVolume = baseResponse.getData().getResult().maxVolume;
                getView().setMaxVolume(baseResponse.getData().getResult().maxVolume);
                getView().showCarCodeResult(truckInfo.getName(),Boolean.FALSE);
                if (scanMode != 3) {
                    getView().showScanSuccess();
                }
                getView().choiceLineType();
            } else {
                mMaxVolume = null;
                getView().setMaxVolume(mMaxVolume);
                getView().showCarCodeResult(truckInfo.getName(),Boolean.FALSE);
                if (scanMode != 3) {
                    getView().showScanSuccess();
                }
                getView().choiceLineType();
            }
        } else {
            // On request failure the capacity is cleared; with inner scheduling the user chooses
            // the line type, otherwise the name is shown with TRUE as in the first branch.
            mMaxVolume = null;
            getView().setMaxVolume(mMaxVolume);
            if (scanMode != 3) {
                getView().showScanSuccess();
            }
            if (needInnerSchedule) { // 需要内部调度,需要进行人工选择
                getView().showCarCodeResult(truckInfo.getName(), Boolean.FALSE);
                getView().choiceLineType();
            } else { // 不需要内部调度,直接干线
                getView().showCarCodeResult(truckInfo.getName(),Boolean.TRUE);
            }
        }
    }

    @Override
    public void unloadFinish(int groupKey ,int recordKey , MergeItem item) {
        getView().getController().showProgressDialog();
        TUploadPool recoed = item.data.get(item.data.size()-1);
        Token token = TinySet.get(Token.class);
        // Each early return also dismisses the dialog because no callback will run to dismiss it.
        if (token.u_company_id == null) {
            getView().showScanError("网点ID为空，请重新登录");
            getView().getController().dismissProgressDialog();
            return ;
        }

        // The last record must carry a server car sign ID, which uploadUnloadTask or
        // areaCodeTaskToRecord sets; it also fills gaps in the ID list below.
        if (recoed.getCarSignId() == null) {
            getView().showScanError("车签ID为空，无法完成卸车");
            getView().getController().dismissProgressDialog();
            return ;
        }

        FinishShortPosationRQTO request = new FinishShortPosationRQTO();
        request.setTruckNumber(recoed.getCarNum());
        request.setTailCode(recoed.getTailCode());
        request.setTailNumber(recoed.getTailName());
        request.setAreaCode(recoed.getZoneBitCode());
        request.setScanSiteId(String.valueOf(token.u_company_id));
        request.setScanSiteCode(token.u_company_code);
        request.setScanSite(token.u_company_name);
        // Operator code is the site code and user code joined by a dot, for example "100" and "25"
        // give "100.25"; getScanRecord and areaCodeTaskToRecord use the same format.
        request.setScanManCode(token.u_company_code + "." + token.u_code);
        request.setScanMan(token.u_name);
        request.setScanDate(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        // Uses the same fixed scanType as uploadUnloadTask.
        request.setScanType("2");
        request.setPdaSn(token.sn);
        request.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        StringBuilder carSignIds = new StringBuilder();
        StringBuilder carSignCodes = new StringBuilder();
        // Builds parallel comma-joined lists. Example: three records with IDs "11", null, "13" and
        // signs "A", "B", "C" give ids "11,13,13" (the null replaced by the last record's ID) and
        // codes "A,B,C".
        for (int index = 0; index < item.data.size(); index++) {
            if (item.data.get(index).getCarSignId() == null) {
                carSignIds.append(recoed.getCarSignId());
            }else{
                carSignIds.append(item.data.get(index).getCarSignId());
            }
            carSignCodes.append(item.data.get(index).getCarSign());
            if (index != item.data.size() - 1) {
                carSignIds.append(",");
                carSignCodes.append(",");
            }
        }
        request.setId(carSignIds.toString());
        request.setCarSignCode(carSignCodes.toString());
        // Only a server success updates local state through finishSuccess; both failure paths only
        // show an error, and onComplete dismisses the dialog in every case.
        HttpManager.get(ScanShRequest.class).finishShortPosation(request,new SimpleJsonCallback<Object>(){

            @Override
            public void onSuccess(boolean mult, String method, Object data) {
                super.onSuccess(mult, method, data);
                finishSuccess(groupKey,recordKey,item);
            }

            @Override
            public void onFailure(boolean mult, String method, String code, Object data) {
                super.onFailure(mult, method, code, data);
                getView().showScanError("上传卸车任务失败,请重试");
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                getView().showScanError("上传卸车任务失败,请重试");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().getController().dismissProgressDialog();
            }
        });
    }

    /**
     * Marks the group as unloaded locally and swaps the view's entry at groupKey and recordKey for
     * a rebuilt item with the same key.
     */
    private void finishSuccess(int groupKey, int recordKey, MergeItem item) {
        List<TUploadPool> finishList = new ArrayList<>();
        for (TUploadPool pool : item.data) {
            // Only rows with a database _id are updated in the table; rows without one are still
            // put back into the displayed item.
            if (pool.get_id() != null) {
                pool.setUnLoadCarState(1);
                DatabaseManager.get(UploadPoolTable.class).update(pool);
            }
            finishList.add(pool);
        }

        MergeItem newItem = new MergeItem();
        newItem.addData(finishList);
        newItem.setKey(item.getKey());
        getView().update(newItem, groupKey, recordKey);
    }

    @Override
    public boolean delete(TUploadPool pool) {
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showScanError("数据上传中，无法删除，请稍后再试");
            return false;
        }
        // Finds the stored row by scan type, scan time and car sign, since the displayed pool
        // object may not be the database instance.
        TUploadPool realRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(pool.getScanType()),
                TUploadPoolDao.Properties.ScanTime.eq(pool.getScanTime()),
                TUploadPoolDao.Properties.CarSign.eq(pool.getCarSign()));
        // Records built from area-code tasks are stored in the uploaded state, so this check
        // refuses to delete them.
        if (realRecord != null && realRecord.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().showScanError("无法删除已上传数据");
            return false;
        }
        PDAUploadManager.getInstance().removeTask(realRecord);
        return true;
    }

    @Override
    public void areaCodeComplete(String data, int scanMode) {
        if (TextUtils.isEmpty(data)) {
            getView().showScanError("请输入区位码");
            return ;
        }
        TAreaCodeInfo areaCodeInfo = DatabaseManager.get(AreaCodeInfoTable.class).findByCode(data);
        if (areaCodeInfo != null) {
            if (scanMode != 3) {
                getView().getController().showProgressDialog();
            }
            // Blocking server call; if it fails or returns no car signs, the flow falls back to
            // waiting for a vehicle code.
            ZTOResponse<UnloadTaskRPTO> baseResponse = HttpManager.get(TmsRequest.class).checkUnloadTask(data);
            baseResponse.execute();
            //如果请求成功，且区位码有任务
            if(baseResponse.isSucc() && baseResponse.getData()!=null
                    && baseResponse.getData().getResult()!=null
                    && baseResponse.getData().getResult().getCarSignCodeList()!=null
                    && baseResponse.getData().getResult().getCarSignCodeList().size()>0){
                //跳转列表添加
                AreaCodeTaskAdd(baseResponse.getData().getResult(),data);
            }else{
                if (scanMode != 3) {
                    //否则等待用户手动操作下一步
                    getView().setCarCodeFocus();
                }
            }

            // The area code is stored and shown whether or not tasks were found; getScanRecord
            // later reads its unload port code.
            mAreaCodeInfo = areaCodeInfo;
            getView().showAreaCodeResult(mAreaCodeInfo);
            if (scanMode != 3) {
                getView().getController().dismissProgressDialog();
                getView().showScanSuccess();
            }
        }else {
            getView().showScanError("");
            getView().clearAreaCode();
        }
    }

    //任务添加
    public void AreaCodeTaskAdd(UnloadTaskRPTO unloadTaskRPTO,String data)
    {
        //计算有效重复时间
        long beforeTime = DateUtils.getBeforeTimeByMinutes(checkRepeatTime);
        // Tasks from the server are deduplicated in the window from beforeTime, derived from
        // checkRepeatTime (10 minutes), up to now, excluding now, and one local record is built
        // per car sign in the server's list.
        long nowTime = TimeManager.getInstance().getTime();
        //循环添加任务到本地
        for(String carSign:unloadTaskRPTO.getCarSignCodeList())
        {
            //组织任务数据
            TUploadPool record = areaCodeTaskToRecord(unloadTaskRPTO,data,carSign);

            TaskModel model = new TaskModel();
            model.setRecord(record);

            // The repeat key is car sign plus trailer number when the task has a trailer, else car
            // sign plus plate.
            if(!TextUtils.isEmpty(record.getTailName()))
            {
                model.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                    TUploadPoolDao.Properties.TailName.eq(record.getTailName()),
                    TUploadPoolDao.Properties.ScanTime.ge(beforeTime),
                    TUploadPoolDao.Properties.ScanTime.lt(nowTime));
            }else{
                model.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                    TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                    TUploadPoolDao.Properties.ScanTime.ge(beforeTime),
                    TUploadPoolDao.Properties.ScanTime.lt(nowTime));
            }

            TUploadPool repeat = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), model.getWhere());
            // A repeat is only logged, so scanning the same area code again within the window adds
            // no duplicate rows.
            if (repeat != null) {
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            } else {
                // 未重复，继续创建任务
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                switch (result.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        break;
                    case FAIL:
                        Log.e(TAG, "创建任务失败:" + result.msg);
                        break;
                }
            }
        }

        // After the loop all pool rows for the vehicle since beforeTime are reloaded, so the
        // merged item shows both new and earlier records for that truck or trailer.
        List<TUploadPool> list;
        if(TextUtils.isEmpty(unloadTaskRPTO.getTailNumber()))
        {
            Log.d(TAG,"根据车牌查询:"+unloadTaskRPTO.getTruckNumber());

            list = DatabaseManager.get(UploadPoolTable.class)
                    .findAllList(TUploadPoolDao.Properties.CarNum.eq(unloadTaskRPTO.getTruckNumber()),
                            TUploadPoolDao.Properties.ScanTime.ge(beforeTime));
        }else{

            Log.d(TAG,"根据车挂号查询:"+unloadTaskRPTO.getTailNumber());

            list = DatabaseManager.get(UploadPoolTable.class)
                    .findAllList(TUploadPoolDao.Properties.TailName.eq(unloadTaskRPTO.getTailNumber()),
                            TUploadPoolDao.Properties.ScanTime.ge(beforeTime));
        }
        Log.d(TAG,"合并展示:"+list);

        // The item's group key comes from the first row; an empty result adds nothing to the view.
        if(list!=null&&list.size()>0)
        {
            MergeItem item = new MergeItem();
            item.setKey(getView().getGroupKey(list.get(0)));
            item.addData(list);
            getView().add(item);
        }
    }

    //组织扫描数据
    private TUploadPool areaCodeTaskToRecord(UnloadTaskRPTO unloadTaskRPTO,String areaCode,String carsign)
    {
        // Builds a pool record from a server task and the current login Token; it carries the
        // server task ID as car sign ID and the uploaded state, which unloadFinish and delete both
        // rely on.
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        //扫描类型
        record.setScanType(ScanType.UNLOAD_CAR_SACN.getType());
        //功能类型
        record.setFunctionType(getView().getFunctionType());
        //扫描人员编号
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        //扫描人员姓名
        record.setScanUserName(token.u_name);
        //扫描网点编号
        record.setScanSiteCode(token.u_company_code);
        //扫描网点ID
        record.setScanSiteId(token.u_company_id);
        //扫描网点名称
        record.setScanSiteName(token.u_company_name);
        //扫描时间
        record.setScanTime(TimeManager.getInstance().getTime());
        //上传类型
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        //车牌号
        record.setCarNum(unloadTaskRPTO.getTruckNumber());
        //车挂条码
        record.setTailCode(unloadTaskRPTO.getTailCode());
        //车挂号
        record.setTailName(unloadTaskRPTO.getTailNumber());
        //剩余仓
        record.setSurplusVolume(unloadTaskRPTO.getEmptyVolume());
        //车签号
        record.setCarSign(carsign);
        //区位码
        record.setZoneBitCode(areaCode);
        //车签ID
        record.setCarSignId(String.valueOf(unloadTaskRPTO.getId()));
        record.setDisplay(0);
        //上传状态
        record.setUploadState(UploadState.UPLOADED.getType());

        return record;
    }

    @Override
    public void onComplete() {
        TUploadPool record = getScanRecord();
        if (mModel == null) {
            mModel = new TaskModel();
        }
        // mModel is reused across calls, so a branch below that sets no condition leaves the
        // previous where clause in place.
        mModel.setRecord(record);
        if (!TextUtils.isEmpty(record.getCarCode()) || !TextUtils.isEmpty(record.getCarNum())) {

        }

        // 判重
        if (getView().isCarSignShow()) {
            // With the car sign shown, a repeat is the same car sign on the same truck code or
            // trailer code, with no time limit.
            if (mTrailerInfo == null) { // 车牌
                mModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.CarCode.eq(record.getCarCode()));
            } else { // 车挂
                record.getTailCode();
                record.getTailName();
                mModel.setWhere(
                        TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.TailCode.eq(record.getTailCode()));
            }
        } else {
            // Without a car sign, a repeat is the same truck code, or else trailer code, scanned
            // in the checkRepeatTime window.
            Log.d(TAG , "支线判重:"+record.getCarCode());
            long beforeTime = DateUtils.getBeforeTimeByMinutes(checkRepeatTime);
            long nowTime = TimeManager.getInstance().getTime();
            if(!TextUtils.isEmpty(record.getCarCode())){
                mModel.setWhere(TUploadPoolDao.Properties.CarCode.eq(record.getCarCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(beforeTime),
                        TUploadPoolDao.Properties.ScanTime.lt(nowTime));
            }else{
                if(!TextUtils.isEmpty(record.getTailCode())) {
                    mModel.setWhere(TUploadPoolDao.Properties.TailCode.eq(record.getTailCode()),
                            TUploadPoolDao.Properties.ScanTime.ge(beforeTime),
                            TUploadPoolDao.Properties.ScanTime.lt(nowTime));
                }
            }
        }

        TUploadPool realRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), mModel.getWhere());
        if (realRecord == null) {
            // 未重复，继续创建任务
            Log.d(TAG , "未重复，继续创建任务:"+mModel.getRecord());
            uploadUnloadTask(mModel);
        } else {
            // On a repeat nothing is uploaded; the view gets the existing record's group and a
            // repeat warning.
            MergeItem newItem = toItem(realRecord);
            getView().add(newItem);
            getView().showScanRepeat();
        }
    }

    /**
     * Registers the task with the server before anything is stored locally, so a failed request
     * leaves no local record.
     */
    private void uploadUnloadTask(TaskModel model) {
        Token token = TinySet.get(Token.class);
        AddShortPosationRQTO requestModel = new AddShortPosationRQTO();
        requestModel.setTruckNumber(model.getRecord().getCarNum());
        requestModel.setTailCode(model.getRecord().getTailCode());
        requestModel.setTailNumber(model.getRecord().getTailName());
        requestModel.setCarSignCode(model.getRecord().getCarSign());
        requestModel.setEmptyVolume(model.getRecord().getSurplusVolume());
        requestModel.setAreaCode(model.getRecord().getZoneBitCode());
        requestModel.setScanSiteId(String.valueOf(model.getRecord().getScanSiteId()));
        requestModel.setScanSiteCode(model.getRecord().getScanSiteCode());
        requestModel.setScanSite(model.getRecord().getScanSiteName());
        requestModel.setScanManCode(model.getRecord().getScanUserCode());
        requestModel.setScanMan(model.getRecord().getScanUserName());
        // The scan date comes from the record's own scan time, while unloadFinish stamps the
        // current time.
        requestModel.setScanDate(DateUtils.getSpecYmdHms(model.getRecord().getScanTime()));
        requestModel.setScanType("2");
        requestModel.setPdaSn(token.sn);
        requestModel.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        ZTOResponse<Object> baseResponse = HttpManager.get(ScanShRequest.class).addShortPosation(requestModel);
        baseResponse.execute();
        // The server result becomes the car sign ID that unloadFinish later requires; without it
        // only an error is shown.
        if (baseResponse.isSucc() && baseResponse.getData().isStatus() && baseResponse.getData().getResult() != null) {
            String carSignId = String.valueOf(baseResponse.getData().getResult());
            model.getRecord().setCarSignId(carSignId);
            createRecord(model);
        }else {
            getView().showScanError("上传卸车任务失败,请重试");
        }
    }

    /**
     * Stores the record through the upload manager; on success the line-type check and branch
     * choice are reset for the next vehicle before the view is updated and the count incremented.
     */
    private void createRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                needCheckCarType = true;
                isPeopleClickBranch = false;
                MergeItem item = toItem(result.record);
                getView().add(item);
                getView().showScanSuccess();
                getView().incrementCount();
                getView().addRecordSuccess();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError(result.msg);
                break;
        }
    }

    /**
     * Builds the display item for a record; with the car sign shown it groups all rows for the
     * same truck or trailer code from the last 2 hours, a wider window than the repeat check.
     */
    private MergeItem toItem(TUploadPool record) {
        MergeItem mergeItem = new MergeItem();
        mergeItem.setKey(getView().getGroupKey(record));
        if (getView().isCarSignShow()) {
            long beforeTime = DateUtils.getBeforeTimeByHour(2);
            long nowTime = TimeManager.getInstance().getTime();
            List<TUploadPool> records;
            if (mTrailerInfo == null) { // 车牌
                records = DatabaseManager.get(UploadPoolTable.class).findList(
                        TUploadPoolDao.Properties.CarCode.eq(record.getCarCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(beforeTime)
                );
            } else { // 车挂
                records = DatabaseManager.get(UploadPoolTable.class).findList(
                        TUploadPoolDao.Properties.TailCode.eq(record.getTailCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(beforeTime)
                );
            }
            // With no matching rows the item holds just the given record; otherwise it holds the
            // rows found in the table.
            if (records == null || records.size() == 0) { // 车签未重复
                // 更新进度界面
                XLog.d(TAG, "未重复");
                mergeItem.addData(record);
            } else { // 车签重复
                // 更新进度界面
                XLog.d(TAG, "list.size()=" + records.size());
                mergeItem.addData(records);
            }
        } else {
            mergeItem.addData(record);
        }
        return mergeItem;
    }

    /**
     * Builds a new record from the login Token and the state collected by the *Complete methods;
     * the truck wins over the trailer if both were set.
     */
    private TUploadPool getScanRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        // 扫描类型
        record.setScanType(ScanType.UNLOAD_CAR_SACN.getType());
        //功能类型
        record.setFunctionType(getView().getFunctionType());
        // 扫描人员编号
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // 扫描人员姓名
        record.setScanUserName(token.u_name);
        // 扫描网点编号
        record.setScanSiteCode(token.u_company_code);
        // 扫描网点ID
        record.setScanSiteId(token.u_company_id);
        // 扫描网点名称
        record.setScanSiteName(token.u_company_name);
        // 扫描时间
        record.setScanTime(TimeManager.getInstance().getTime());
        // 上传类型
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        String time = "";
        String code = "";
        if (mTruckInfo != null) {
            code = mTruckInfo.getCode();
            // 车条码
            record.setCarCode(mTruckInfo.getCode());
            // 车牌号
            record.setCarNum(mTruckInfo.getName());
            time = DateUtils.getyyMMddHHmmss(TimeManager.getInstance().getTime());
        }else if (mTrailerInfo != null) {
            code = mTrailerInfo.getTrailerCode();
            //车挂条码
            record.setTailCode(mTrailerInfo.getTrailerCode());
            //车挂号
            record.setTailName(mTrailerInfo.getTrailerName());
            time = DateUtils.getyyMMddHHmm(TimeManager.getInstance().getTime());
        }
        // When the area code field is shown, areaCodeComplete must already have succeeded, since
        // mAreaCodeInfo is read without a null check.
        if (getView().isAreaCodeShow()) {
            record.setZoneBitCode(mAreaCodeInfo.getUnloadPortCode());
        }

        if (getView().isCarSignShow()) {
            record.setSurplusVolume(String.valueOf(mRemian));
            record.setCarSign(mCarSign);
        } else {
            // Without a car sign field the sign is synthesized as vehicle code plus a time string,
            // using getyyMMddHHmmss for trucks and getyyMMddHHmm for trailers, so each scan gets
            // its own sign.
            record.setCarSign(code + time);
        }

        return record;
    }

    @Override
    public void bindSuccess() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadUnloadTask(mModel);
            }
        });
    }

    @Override
    public void setPeopleClickBranch(boolean peopleClickBranch) {
        isPeopleClickBranch = peopleClickBranch;
    }
}
