/*
 * Presenter for an unload scanning screen that gathers one vehicle's details step by step: area
 * code, truck plate or trailer code, an optional tractor head, the remaining-capacity figure and
 * the car sign. Each step is checked against local tables and, for some steps, a server request,
 * and the accepted values are kept in fields. onComplete turns those fields into a TUploadPool
 * record and runs a duplicate check. It may then open a binding screen, whose result later arrives
 * through bindSuccess. Otherwise it calls uploadUnloadTask, which posts the record and, on
 * success, createRecord stores it and shows it grouped with related rows. areaCodeComplete can
 * also import unload tasks the server already holds, and unloadFinish posts a finish request for a
 * displayed group and marks its local rows as unloaded. Most network calls here read their
 * response right after execute(), so each result is in hand before the next step runs.
 */
package com.brivitro.pdaunity.module.function.center.unload;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTable;
import com.brivitro.pdaunity.component.db.manager.performance.TPerformanceInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.request.tmsinterface.TmsRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTaskRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTypeRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.FinishShortPosationRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSendRecordCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

public class UnloadCarScanPresenter extends AbstractPresenter<UnloadCarScanContract.View> implements UnloadCarScanContract.Presenter {

    private static final String TAG = "UnloadCarScanPresenter";
    /**
     * Set when the scanned plate matches the truck table. carCodeComplete clears mTrailerInfo
     * whenever it sets this field and clears this one when a trailer matches, so at most one of
     * the two is non-null after a plate scan.
     */
    private TTruckInfo mTruckInfo;
    private TTrailerInfo mTrailerInfo;
    /**
     * Tractor head pulling the trailer, set by carHeadComplete or setTruckHeadInfo. While the head
     * field is shown, getScanRecord takes the record's car code and number from this field, so it
     * must be non-null by then.
     */
    private TTruckInfo mTruckHeadInfo;
    private String mCarSign;
    /**
     * Load capacity as text, taken from the trailer or the line-type response, or null when
     * unknown. remainComplete treats a value that parses to 0 as "no upper bound".
     */
    private String mMaxVolume;
    /**
     * Remaining capacity accepted by remainComplete. It is written into the record only when the
     * car sign field is shown.
     */
    private float mRemian;
    private TAreaCodeInfo mAreaCodeInfo;
    /**
     * Task model reused across onComplete calls and created on first use. bindSuccess uploads
     * whatever onComplete last put here, so onComplete must run before the binding screen reports
     * back.
     */
    private TaskModel mModel;
    //线路类型
    private String[] carTypes = new String[]{"支线车", "干线车"};
    //需要验证线路类型？
    private boolean needCheckCarType = true;
    //启用中转调度的情况
    private boolean needInnerSchedule = false;
    //重复检测时间范围  单位：分钟
    private int checkRepeatTime = 10;
    /**
     * Site found by the last successful checkStation call, or null after a failed one. It is
     * passed to the binding screen as the previous or next site.
     */
    private TSiteInfo mLastSiteInfo;
    private boolean checkSendCar;//验证在途（车头车斗）

    /**
     * When true and a trailer has been scanned, carSignComplete may run the send-record check that
     * decides whether the tractor head field appears.
     */
    @Override
    public void setCheckSendCar(boolean checkSendCar) {
        this.checkSendCar = checkSendCar;
    }

    //设置车头
    @Override
    public void setTruckHeadInfo(TTruckInfo truckHeadInfo) {
        this.mTruckHeadInfo = truckHeadInfo;
    }

    //获取线路类型
    @Override
    public String[] getCarType() {
        // Returns the same array instance on every call, not a copy.
        return carTypes;
    }

    //是否需要验证线路类型
    public boolean isNeedCheckCarType() {
        return needCheckCarType;
    }

    //设置是否需要验证线路类型
    @Override public void setNeedCheckCarType(boolean needCheckCarType) {
        this.needCheckCarType = needCheckCarType;
    }

    @Override
    public void setNeedInnerSchedule(boolean needInnerSchedule) {
        // Changes how checkLineType answers and, together with isPeopleClickBranch, how a trailer
        // scan is shown.
        this.needInnerSchedule = needInnerSchedule;
    }

    //剩余量扫码回调
    @Override
    public void remainComplete(String remain, int inputType) {
        Log.d(TAG, "剩余仓=" + remain);
        if (TextUtils.isEmpty(remain)) {
            getView().showScanError("请输入剩余仓");
        } else {
            // A missing or unparseable capacity leaves maxValue at 0, which turns off the
            // upper-bound check below.
            float maxValue = 0;
            try {
                maxValue = ValueUtils.parseFloat(mMaxVolume, 0);
            } catch (Exception ignored) {

            }
            float r = ValueUtils.parseFloat(remain, 0);
            // The value must lie in 0..200 inclusive and must not exceed the capacity when one is
            // known. For example, with remain "35" and capacity "30" the capacity error is shown,
            // while with remain "35" and capacity null the value is accepted.
            if (r < 0 || r > 200) {
                getView().showScanError("请输入有效的剩余仓");
            } else if (maxValue != 0 && r > maxValue) {
                getView().showScanError("剩余仓方数不能大于荷载");
            } else {
                mRemian = r;
                getView().showRemain(String.valueOf(mRemian));
                // On a TYPE_CLICK the success feedback and focus move are skipped; the TYPE_CLICK
                // checks throughout work the same way.
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().showScanSuccess();
                    getView().setCarSignFocus();
                }
            }
        }
    }

    //车签扫码回调
    @Override
    public void carSignComplete(String carSignCode, int inputType) {
        if (TextUtils.isEmpty(carSignCode)) {
            getView().showScanError("请输入车签");
        } else {
            //检验车签是否是数字和字符  不能含有中文
            if (CheckRuleManager.getInstance().checkCarSign(carSignCode)) {
                //如果启用在途车头车斗显示则进行检测
                if (checkSendCar && mTrailerInfo != null) {
                    //车头已显示 并且已扫描车头信息
                    if (getView().isCarHeadShow() && mTruckHeadInfo != null) {
                        mCarSign = carSignCode;
                        getView().setCarSignResult(carSignCode);
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            getView().showScanSuccess();
                        }
                    } else {
                        checkCarSign(carSignCode, inputType);
                    }
                } else {
                    // A truck scan, or the switch being off, skips the send-record check entirely.
                    mCarSign = carSignCode;
                    getView().setCarSignResult(carSignCode);
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        getView().showScanSuccess();
                    }
                }
            } else {
                getView().showScanError("车签号校验失败");
            }
        }
    }

    private void checkCarSign(String carSignCode, int inputType) {
        // The send-record check runs synchronously between showing and dismissing the progress
        // dialog.
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().showProgressDialog("请稍后");
        }
        CarSendRecordCheck.Post post = new CarSendRecordCheck.Post();
        post.carSignCode = carSignCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SEND_RECORD, post);
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().dismissProgressDialog();
        }
        // The head field is hidden when the check passes or its status is false. It is shown only
        // when the check fails and its status is true, and the user is then expected to scan the
        // tractor head.
        if (result.success || !((CarSendRecordCheck.Result) result.result).status) {
            getView().showCarHead(false);
        } else {
            getView().showCarHead(true);
        }
        // The sign is stored and shown whatever the check returned. The check only decides the
        // head field's visibility.
        mCarSign = carSignCode;
        getView().setCarSignResult(carSignCode);
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().showScanSuccess();
        }
    }

    @Override
    public void checkStation(String code) {
        // The station check either fills mLastSiteInfo or clears it. A failure shows feedback only
        // for the NOT_USE and NOT_EXIST states, and any other failure state clears the field
        // without telling the view.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mLastSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateLastSite(mLastSiteInfo);
        } else {
            mLastSiteInfo = null;
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearLastSite();
                getView().showSiteNotUseDialog((StationCheck.Result) result.result);
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().clearLastSite();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                getView().showToast("未查询到站点信息");
            }
        }
    }

    @Override
    public void carHeadComplete(String carHeadCode, int inputType) {
        if (TextUtils.isEmpty(carHeadCode)) {
            getView().showScanError("请补全牵引车头车牌信息");
        } else {
            // Only a truck whose hasTrailer flag equals 1 is accepted as a tractor head. An
            // unknown code and a plain truck both give the same error.
            TTruckInfo info = DatabaseManager.get(TruckInfoTable.class).findByCode(carHeadCode);
            if (info == null || info.getHasTrailer() != 1) {
                getView().showScanError("请输入正确的牵引车头车牌信息");
            } else {
                mTruckHeadInfo = info;
                getView().showCarHeadResult(mTruckHeadInfo);
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().setCarSignFocus();
                    getView().showScanSuccess();
                }
            }
        }
    }

    /**
     * Set by setPeopleClickBranch and reset to false after a record is created. With
     * needInnerSchedule on, it makes a trailer scan show the last-site field instead of the
     * capacity.
     */
    private boolean isPeopleClickBranch = false;

    //车牌扫码回调
    @Override
    public void carCodeComplete(String carCode, int inputType) {
        XLog.d("1111111", "2222222222222");
        if (TextUtils.isEmpty(carCode)) {
            getView().showScanError("请输入车牌");
        } else {
            //首先在数据库中按编号名称查询车头车牌
            TTruckInfo info = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
            if (info != null) {
                //如果车牌已经挂车且不是自有车则报错
                if (info.getHasTrailer() == 1 && info.getIsSiteTruck() == 0) {
                    getView().showScanError("挂车请扫描或手输车挂号条码");
                    getView().clearCarCode();
                } else {
                    //在数据库找到车头
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        getView().getController().showProgressDialog();
                    }
                    // Clearing the trailer makes getScanRecord and the duplicate checks use the
                    // truck's code.
                    mTrailerInfo = null;
                    mTruckInfo = info;
                    //是否需要选择线路类型  true
                    if (needCheckCarType) {
                        checkLineType(info, inputType);
                    } else {
                        getView().showCarCodeResult(info.getName(), true);
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            getView().showScanSuccess();
                        }
                    }
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        getView().setMaxVolumeFocus();
                        getView().getController().dismissProgressDialog();
                    }
                }
            } else {
                //查询是否是挂车
                TTrailerInfo trailer = DatabaseManager.get(TrailerInfoTable.class).findByCode(carCode);
                if (trailer != null) {
                    mTrailerInfo = trailer;
                    mTruckInfo = null;
                    // On the branch-line path the capacity is neither stored nor shown; the
                    // last-site field takes its place.
                    if (needInnerSchedule && isPeopleClickBranch) {//是否需要中转调度Button显示
                        getView().showCarCodeResult(trailer.getTrailerName(), true);
                        getView().showLastSite();
                    } else {
                        getView().showCarCodeResult(trailer.getTrailerName(), true);
                        // The trailer's own volume becomes the capacity limit used by
                        // remainComplete.
                        mMaxVolume = trailer.getTrailerVolume();
                        getView().setMaxVolume(mMaxVolume);

                        getView().showMaxVolume();
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            getView().showScanSuccess();
                            getView().setMaxVolumeFocus();
                        }
                    }
                } else {
                    getView().showScanError("");
                    getView().clearCarCode();
                }
            }
        }
    }

    private void checkLineType(TTruckInfo info, int inputType) {
        // The line type is looked up by the truck's plate name. The branches below cover these
        // cases: request failed; succeeded with no inner scheduling and a positive result; and all
        // other successful replies.
        ZTOResponse<UnloadTypeRPTO> response = HttpManager.get(ScanShRequest.class).getUnloadTask(info.getName());
        response.execute();
        boolean status = response.isSucc();
        if (status) {
            // This branch runs with inner scheduling on, or when the reply status is false or the
            // result is missing. For example, with inner scheduling off, status true and result
            // maxVolume "45", control goes to the final else branch instead.
            if (needInnerSchedule || !response.getData().isStatus() || response.getData().getResult() == null) {
                // This branch is reached only with inner scheduling on and a positive result. The
                // plate is confirmed without asking for the line type.
                if (response.getData().isStatus() && response.getData().getResult() != null) {
                    getView().showCarCodeResult(info.getName(), true);
                    UnloadTypeRPTO rpto = response.getData().getResult();
                    //是否需要后续扫描车签号
                    if (rpto.needScanCarSignCode) {
                        mMaxVolume = rpto.maxVolume;
                        getView().setMaxVolume(mMaxVolume);
                        getView().showMaxVolume();
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            getView().showScanSuccess();
                        }
                    } else {
                        getView().dismissMaxVolume();
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            getView().getController().completeAll();
                        }
                    }
                } else {
                    //弹框选择线路类型
                    if (response.getData().getResult() != null && !TextUtils.isEmpty(response.getData().getResult().maxVolume)) {
                        mMaxVolume = response.getData().getResult().maxVolume;
                        getView().setMaxVolume(response.getData().getResult().maxVolume);
                    } else {
                        mMaxVolume = null;
                        getView().setMaxVolume(mMaxVolume);
                    }

                    getView().showCarCodeResult(info.getName(), false);
                    getView().showScanSuccess();
                    getView().choiceLineType();
                }
            } else {
                getView().showCarCodeResult(info.getName(), true);
                UnloadTypeRPTO rpto = response.getData().getResult();
                // The field keeps the raw server capacity even when the view gets an empty string
                // because checkCarVolume rejected it. remainComplete therefore still bounds by it
                // if it parses.
                mMaxVolume = rpto.maxVolume;

                getView().setMaxVolume(CheckRuleManager.getInstance().checkCarVolume(rpto.maxVolume) ? rpto.maxVolume : "");
                getView().showMaxVolume();
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().showScanSuccess();
                }
            }
        } else {
            // A failed request still gives success feedback, even on a TYPE_CLICK. The max volume
            // is cleared so remainComplete skips its load check.
            mMaxVolume = null;
            // The cleared value makes remainComplete skip its upper-bound check.
            getView().setMaxVolume(mMaxVolume);

            getView().showScanSuccess();
            //开启中转调度则直接弹框选择线路类型
            if (needInnerSchedule) {
                getView().showCarCodeResult(info.getName(), false);
                getView().choiceLineType();
            } else {
                getView().showCarCodeResult(info.getName(), true);
            }
        }
    }

    @Override
    public void unloadFinish(int key, int position, final MergeItem item) {
        getView().getController().showProgressDialog();
        // The group's last row is the reference record: it supplies the vehicle, area code and
        // fallback car sign id.
        final TUploadPool record = item.data.get(item.data.size() - 1);
        Token token = TinySet.get(Token.class);
        // Both the logged-in site id and the reference car sign id are required. Each early return
        // dismisses the dialog it opened.
        if (token.u_company_id == null) {
            getView().getController().dismissProgressDialog();
            getView().showScanError("网点ID为空，请重新登录");
            return;
        }
        if (record.getCarSignId() == null) {
            getView().getController().dismissProgressDialog();
            getView().showScanError("车签ID为空，无法完成卸车");
            return;
        }
        FinishShortPosationRQTO rqto = new FinishShortPosationRQTO();
        rqto.setTruckNumber(record.getCarNum());
        rqto.setTailCode(record.getTailCode());
        rqto.setTailNumber(record.getTailName());
        rqto.setAreaCode(record.getZoneBitCode());
        rqto.setScanSiteId(String.valueOf(token.u_company_id));
        rqto.setScanSiteCode(token.u_company_code);
        rqto.setScanSite(token.u_company_name);
        rqto.setScanManCode(token.u_company_code + "." + token.u_code);
        rqto.setScanMan(token.u_name);
        rqto.setScanDate(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        // Scan type "2" is the same constant that uploadUnloadTask sends when the task is created.
        rqto.setScanType("2");
        rqto.setPdaSn(token.sn);
        rqto.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        StringBuilder id = new StringBuilder();
        StringBuilder carSignCode = new StringBuilder();
        // Builds comma-joined ids and car signs in row order, and a row without its own id borrows
        // the reference id. For example, ids "11", null, "13" with signs A, B, C give "11,13,13"
        // and "A,B,C".
        for (int i = 0; i < item.data.size(); i++) {
            if (item.data.get(i).getCarSignId() == null) {
                id.append(record.getCarSignId());
            } else {
                id.append(item.data.get(i).getCarSignId());
            }

            carSignCode.append(item.data.get(i).getCarSign());
            if (i != item.data.size() - 1) {
                id.append(",");
                carSignCode.append(",");
            }
        }
        rqto.setId(id.toString());
        rqto.setCarSignCode(carSignCode.toString());
        // The request is asynchronous. The progress dialog opened at the start is dismissed in
        // onComplete, and local rows change only in onSuccess, through finishSuccess.
        HttpManager.get(ScanShRequest.class).finishShortPosation(rqto, new SimpleJsonCallback<Object>() {
            @Override
            public void onSuccess(boolean status, String code, Object result) {
                super.onSuccess(status, code, result);
                finishSuccess(key, position, item);
            }

            @Override
            public void onFailure(boolean status, String code, String mag, Object result) {
                super.onFailure(status, code, mag, result);
                getView().showScanError("上传卸车任务失败,请重试");
            }

            @Override
            public void onFailure(Throwable mag) {
                super.onFailure(mag);
                getView().showScanError("上传卸车任务失败,请重试");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().getController().dismissProgressDialog();
            }
        });
    }

    private void finishSuccess(int key, int position, MergeItem item) {
        // Rows with a database id are marked as unloaded (state 1) and saved. Rows without one are
        // kept in the new group unchanged, so the view still shows every row.
        List<TUploadPool> data = new ArrayList<>();
        for (TUploadPool p : item.data) {
            if (p.get_id() != null) {
                p.setUnLoadCarState(1);
                DatabaseManager.get(UploadPoolTable.class).update(p);
            }
            data.add(p);
        }
        // A fresh group with the old key replaces the item at key/position in the view.
        MergeItem temp = new MergeItem();
        temp.addData(data);
        temp.setKey(item.getKey());
        getView().update(temp, key, position);
    }

    //删除扫描记录
    @Override
    public boolean delete(TUploadPool record) {
        // Deletion is refused while any upload runs, so a task is never removed mid-upload.
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showScanError("数据上传中，无法删除，请稍后再试");
            return false;
        }
        // The stored row is found by scan type, scan time and car sign. Rows already marked as
        // uploaded are refused, and that includes every row AreaCodeTaskAdd imports.
        TUploadPool queryPool = PDAUploadManager
                .getInstance()
                .query(ScanType.valueOf(record.getScanType()),
                        TUploadPoolDao.Properties.ScanTime.eq(record.getScanTime()),
                        TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()));
        if (queryPool != null && queryPool.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().showScanError("无法删除已上传数据");
            return false;
        } else {
            PDAUploadManager.getInstance().removeTask(queryPool);
            return true;
        }
    }

    //区位码扫码回调
    @Override
    public void areaCodeComplete(String code, int inputType) {
        if (TextUtils.isEmpty(code)) {
            getView().showScanError("请输入区位码");
        } else {
            //数据库中是否存在改卸车口
            TAreaCodeInfo info = DatabaseManager.get(AreaCodeInfoTable.class).findByCode(code);
            if (info != null) {
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().getController().showProgressDialog();
                }
                ZTOResponse<UnloadTaskRPTO> response = HttpManager.get(TmsRequest.class).checkUnloadTask(code);
                response.execute();
                // Server tasks are imported only when the reply carries at least one car sign
                // code. Otherwise focus moves on to the plate field for a scanned input.
                if (response.isSucc()
                        && response.getData() != null
                        && response.getData().getResult() != null
                        && response.getData().getResult().getCarSignCodeList() != null
                        && response.getData().getResult().getCarSignCodeList().size() > 0) {
                    AreaCodeTaskAdd(response.getData().getResult(), code);
                } else {
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        getView().setCarCodeFocus();
                    }
                }
                // The area code is accepted whether or not server tasks were found.
                mAreaCodeInfo = info;
                getView().showAreaCodeResult(info);
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().getController().dismissProgressDialog();
                    getView().showScanSuccess();
                }
            } else {
                getView().showScanError("");
                getView().clearAreaCode();
            }
        }
    }

    //获取卸车列表，合并展示列表数据
    public void AreaCodeTaskAdd(UnloadTaskRPTO rpto, String code) {
        // The duplicate window runs from checkRepeatTime minutes ago up to the moment taken here.
        // For example, with 10 minutes, a matching row scanned 9 minutes ago blocks the import and
        // one scanned 11 minutes ago does not.
        long before = DateUtils.getBeforeTimeByMinutes(checkRepeatTime);
        long after = TimeManager.getInstance().getTime();
        for (String carSignCode : rpto.getCarSignCodeList()) {
            TUploadPool record = areaCodeTaskToRecord(rpto, code, carSignCode);
            TaskModel model = new TaskModel();
            model.setRecord(record);
            // With no trailer name, a row is a duplicate when car sign and plate match; with a
            // trailer, when car sign and trailer name match.
            if (TextUtils.isEmpty(record.getTailName())) {
                //支线判重
                model.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                        TUploadPoolDao.Properties.ScanTime.ge(before),
                        TUploadPoolDao.Properties.ScanTime.lt(after));
            } else {
                model.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.TailName.eq(record.getTailName()),
                        TUploadPoolDao.Properties.ScanTime.ge(before),
                        TUploadPoolDao.Properties.ScanTime.lt(after));
            }
            TUploadPool queryPool = PDAUploadManager
                    .getInstance()
                    .query(ScanType.valueOf(record.getScanType()),
                            model.getWhere());
            // Only non-duplicate rows are stored. A failed insert is only logged, and the
            // remaining car signs are still processed.
            if (queryPool == null) {
                //创建任务  已上传
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                switch (result.type) {
                    case SUCCESS://插入task成功
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        break;
                    case FAIL://插入task失败
                        Log.e(TAG, "创建任务失败:" + result.msg);
                        break;
                }
            } else {
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            }
        }//合并展示
        // After the loop, every stored row for the plate or trailer since the window start is
        // loaded. The rows are shown as one group keyed by the first row, and nothing is shown
        // when none are found.
        List<TUploadPool> expired;
        if (TextUtils.isEmpty(rpto.getTailNumber())) {
            Log.d(TAG, "根据车牌查询:" + rpto.getTruckNumber());
            expired = DatabaseManager.get(UploadPoolTable.class).findAllList(
                    TUploadPoolDao.Properties.CarNum.eq(rpto.getTruckNumber()),
                    TUploadPoolDao.Properties.ScanTime.ge(before));
        } else {//根据挂车号查询
            Log.d(TAG, "根据车挂号查询:" + rpto.getTailNumber());
            expired = DatabaseManager.get(UploadPoolTable.class).findAllList(
                    TUploadPoolDao.Properties.TailName.eq(rpto.getTailNumber()),
                    TUploadPoolDao.Properties.ScanTime.ge(before));
        }
        Log.d(TAG, "合并展示:" + expired);
        if (expired != null && expired.size() > 0) {
            MergeItem item = new MergeItem();
            item.setKey(getView().getGroupKey(expired.get(0)));
            item.addData(expired);
            getView().add(item);
        }
    }

    private TUploadPool areaCodeTaskToRecord(UnloadTaskRPTO rpto, String code, String carSignCode) {
        // Every car sign from one server task shares the task's id as its car sign id, which
        // unloadFinish later sends back.
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.UNLOAD_CAR_SACN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setScanSiteCode(token.u_company_code);
        record.setScanSiteId(token.u_company_id);
        record.setScanSiteName(token.u_company_name);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setCarNum(rpto.getTruckNumber());
        record.setTailCode(rpto.getTailCode());
        record.setTailName(rpto.getTailNumber());
        record.setSurplusVolume(rpto.getEmptyVolume());
        record.setCarSign(carSignCode);
        record.setZoneBitCode(code);
        record.setCarSignId(String.valueOf(rpto.getId()));
        // The row is stored as hidden and already uploaded, so the upload queue and delete both
        // treat it as done.
        record.setDisplay(0);
        record.setUploadState(UploadState.UPLOADED.getType());
        return record;
    }

    @Override
    public void bindSuccess() {
        // Runs after the binding screen succeeds. The upload's blocking request is made on a pool
        // thread using the model onComplete prepared.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadUnloadTask(mModel);
            }
        });
    }

    @Override
    public void setPeopleClickBranch(boolean isPeopleClickBranch) {
        this.isPeopleClickBranch = isPeopleClickBranch;
    }

    //完成卸车扫码回调
    @Override
    public void onComplete() {
        // The record is rebuilt from the current field values, and the where clause set below
        // decides what counts as a repeat.
        TUploadPool scanRecord = getScanRecord();
        if (mModel == null) {
            mModel = new TaskModel();
        }
        mModel.setRecord(scanRecord);
        String carCode = "";
        String carNum = scanRecord.getCarNum();

        //支线需要重复判定
        if (getView().isCarSignShow()) {
            if (mTrailerInfo == null) {
                carCode = scanRecord.getCarCode();
                mModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(scanRecord.getCarSign()),
                        TUploadPoolDao.Properties.CarCode.eq(scanRecord.getCarCode()));
            } else {
                carCode = scanRecord.getTailCode();
                carNum = scanRecord.getTailName();
                mModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(scanRecord.getCarSign()),
                        TUploadPoolDao.Properties.TailCode.eq(scanRecord.getTailCode()));
            }
        } else {
            Log.d(TAG, "支线判重:" + scanRecord.getCarCode());
            // Without a car sign, a repeat is the same truck code, or else the same trailer code,
            // within the last checkRepeatTime minutes. For example, with 10 minutes, a plate
            // scanned again after 7 minutes is a repeat and after 12 minutes is a new task.
            long before = DateUtils.getBeforeTimeByMinutes(checkRepeatTime);
            long after = TimeManager.getInstance().getTime();
            if (!TextUtils.isEmpty(scanRecord.getCarCode())) {
                carCode = scanRecord.getCarCode();
                mModel.setWhere(TUploadPoolDao.Properties.CarCode.eq(scanRecord.getCarCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(before),
                        TUploadPoolDao.Properties.ScanTime.lt(after));
            } else if (!TextUtils.isEmpty(scanRecord.getTailCode())) {
                carCode = scanRecord.getTailCode();
                mModel.setWhere(TUploadPoolDao.Properties.TailCode.eq(scanRecord.getTailCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(before),
                        TUploadPoolDao.Properties.ScanTime.lt(after));
            }
        }

        TUploadPool queryPool = PDAUploadManager
                .getInstance()
                .query(ScanType.valueOf(scanRecord.getScanType()),
                        mModel.getWhere());
        //不存在相同，继续创建任务
        if (queryPool == null) {
            Log.d(TAG, "未重复，继续创建任务:" + mModel.getRecord());
            //是否需要绑定工作计时 支线不绑定
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) &&
                    (getView().isCarSignShow() || getView().isLastSiteShow())) {
                //是否已经绑定
                TPerformanceInfo time = DatabaseManager.get(PerformanceTable.class)
                        .getBindTimeByCarcode(carCode, scanRecord.getScanType());
                if (time == null) {
                    // With no binding yet, the binding screen opens and the upload waits for
                    // bindSuccess, which uses mModel.
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    ZRouter.getInstance()
                            .build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                            .with("scan_type", scanRecord.getScanType() + "")
                            .with("car_code", carCode)
                            .with("car_sign", scanRecord.getCarSign())
                            .with("car_num", carNum)
                            .with("is_branch", getView().isLastSiteShow())
                            .with("pre_or_next_site", mLastSiteInfo)
                            .jump();
                } else {
                    uploadUnloadTask(mModel);
                }
            } else {
                uploadUnloadTask(mModel);
            }
        } else {
            // A repeat creates nothing; the existing row's group is shown again with repeat
            // feedback.
            MergeItem item = toItem(queryPool);
            getView().add(item);
            getView().showScanRepeat();
        }
    }

    private void uploadUnloadTask(TaskModel model) {
        Token token = TinySet.get(Token.class);
        AddShortPosationRQTO rqto = new AddShortPosationRQTO();
        // The request fields are copied from the record so the server sees the same scan time,
        // site and user that will be stored locally.
        rqto.setTruckNumber(model.getRecord().getCarNum());
        rqto.setTailCode(model.getRecord().getTailCode());
        rqto.setTailNumber(model.getRecord().getTailName());
        rqto.setCarSignCode(model.getRecord().getCarSign());
        rqto.setEmptyVolume(model.getRecord().getSurplusVolume());
        rqto.setAreaCode(model.getRecord().getZoneBitCode());
        rqto.setScanSiteId(String.valueOf(model.getRecord().getScanSiteId()));
        rqto.setScanSiteCode(model.getRecord().getScanSiteCode());
        rqto.setScanSite(model.getRecord().getScanSiteName());
        rqto.setScanManCode(model.getRecord().getScanUserCode());
        rqto.setScanMan(model.getRecord().getScanUserName());
        rqto.setScanDate(DateUtils.getSpecYmdHms(model.getRecord().getScanTime()));
        rqto.setScanType("2");
        rqto.setPdaSn(token.sn);
        rqto.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        ZTOResponse<Object> response = HttpManager.get(ScanShRequest.class).addShortPosation(rqto);
        response.execute();
        // Success needs a positive status and a non-null result. The result's string form becomes
        // the car sign id that unloadFinish later needs, and any failure leaves no local record.
        if (response.isSucc() && response.getData().isStatus() && response.getData().getResult() != null) {
            String carSignId = String.valueOf(response.getData().getResult());
            model.getRecord().setCarSignId(carSignId);
            createRecord(model);
        } else {
            getView().showScanError("上传卸车任务失败,请重试");
        }
    }

    private void createRecord(TaskModel model) {
        // The record is stored only after the server accepted it.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                //恢复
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

    private MergeItem toItem(TUploadPool tUploadPool) {

        MergeItem item = new MergeItem();
        // The group key comes from the view, so records the view keys alike merge in the list.
        item.setKey(getView().getGroupKey(tUploadPool));
        //合并除支线外的其他车的记录
        if (getView().isCarSignShow()) {

            // With a car sign shown, the group gathers rows for the same truck code, or trailer
            // code, scanned in the last two hours. When none are found, the group holds just the
            // new record.
            long timeAfter = DateUtils.getBeforeTimeByHour(2);
            TimeManager.getInstance().getTime();
            List<TUploadPool> list;
            if (mTrailerInfo == null) {
                list = DatabaseManager.get(UploadPoolTable.class).findList(
                        TUploadPoolDao.Properties.CarCode.eq(tUploadPool.getCarCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(timeAfter));
            } else {
                list = DatabaseManager.get(UploadPoolTable.class).findList(
                        TUploadPoolDao.Properties.TailCode.eq(tUploadPool.getTailCode()),
                        TUploadPoolDao.Properties.ScanTime.ge(timeAfter));
            }
            if (list == null || list.size() == 0) {
                XLog.d(TAG, "未重复");
                item.addData(tUploadPool);
            } else {
                XLog.d(TAG, "list.size()=" + list.size());
                item.addData(list);
            }
        } else {
            item.addData(tUploadPool);
        }
        return item;
    }

    private TUploadPool getScanRecord() {
        Token token = TinySet.get(Token.class);
        // The record's scan user code joins the site code and user code with a dot, the same form
        // AreaCodeTaskAdd uses.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.UNLOAD_CAR_SACN.getType());//卸车
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setScanSiteCode(token.u_company_code);
        record.setScanSiteId(token.u_company_id);
        record.setScanSiteName(token.u_company_name);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        String uniqueCheckCode = "";
        String subCode = "";
        //车头
        if (mTruckInfo != null) {
            uniqueCheckCode = mTruckInfo.getCode();
            record.setCarCode(mTruckInfo.getCode());
            record.setCarNum(mTruckInfo.getName());
        } else if (mTrailerInfo != null) {
            uniqueCheckCode = mTrailerInfo.getTrailerCode();
            record.setTailCode(mTrailerInfo.getTrailerCode());
            record.setTailName(mTrailerInfo.getTrailerName());
        }
        // When the head field is shown, the head's code and name overwrite any truck values, so
        // mTruckHeadInfo must be set by then.
        if (getView().isCarHeadShow()) {
            record.setCarCode(mTruckHeadInfo.getCode());
            record.setCarNum(mTruckHeadInfo.getName());
        }

        // The area code is stored only when its field is shown, and mAreaCodeInfo must be non-null
        // then.
        if (getView().isAreaCodeShow()) {
            record.setZoneBitCode(mAreaCodeInfo.getUnloadPortCode());
        }
        if (getView().isCarSignShow()) {
            record.setSurplusVolume(String.valueOf(mRemian));//剩余仓
            record.setCarSign(mCarSign);
        } else {
            // Without a car sign field, a sign is generated from the vehicle code plus the scan
            // time. A truck gets twelve digits (to the second) and a trailer ten (to the minute).
            if (mTruckInfo != null) {
                subCode = DateUtils.getyyMMddHHmmss(TimeManager.getInstance().getTime());
            } else if (mTrailerInfo != null) {
                subCode = DateUtils.getyyMMddHHmm(TimeManager.getInstance().getTime());
            }
            record.setCarSign(uniqueCheckCode + subCode);
        }
        return record;
    }

    /**
     * No setup is needed here; state starts from the field initialisers.
     */
    @Override
    public void onCreate() {

    }


}
