/*
 * Drives the detain registration form. A scanned destination site code is checked through
 * PostCheckManager and then either filled into the view or cleared. The DetainType list for a
 * picker is built from the enum. commit uploads the photo and puts the returned URL into the
 * registration data. It then adds scanner details from the stored Token and the local site and
 * user tables, and posts the record. Only after that post succeeds does it save a local
 * TDetainRegister copy and ask the view to refresh. Each network call is executed and checked
 * right away, so these steps run in sequence.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.detainregister.DetainRegisterTable;
import com.brivitro.pdaunity.component.db.manager.detainregister.TDetainRegister;
import com.brivitro.pdaunity.component.enums.DetainType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.DetainRegisterRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.DetainRegisterImageRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;

public class DetainRegisterPresenter extends AbstractPresenter<DetainRegisterContract.View> implements DetainRegisterContract.Presenter {
    private static final String TAG = "DetainRegisterPresenter";

    /**
     * Filled by initDetainTypeList and null until then, so getDetainType throws
     * NullPointerException if it is called earlier.
     */
    private ArrayList<DetainType> mDetainTypeList;
    /**
     * Names follow the order of DetainType.values(), so a picker index selects the matching entry
     * in mDetainTypeList.
     */
    private String[] mDetainTypeNames;
    /**
     * Holds the type last returned by getDetainType.
     */
    private DetainType mDetainType;

    /**
     * 目的网点扫码完成
     */
    @Override
    public void destinationSiteComplete(String valid, int i) {
        XLog.d(TAG, "目的网点 valid + " + valid);
        // An empty code stops here with an error, and no station check is made.
        if (TextUtils.isEmpty(valid)) {
            getView().setScanError("请输入目的网点");
        } else {
            // 校验网点
            checkStation(valid, i);
        }
    }

    /**
     * 校验网点
     */
    private void checkStation(String stationCode, int i) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = stationCode;
        // The check is made in place, and result.result is cast to StationCheck.Result in both
        // branches below.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo item = ((StationCheck.Result) result.result).siteInfo;
            getView().setDestinationSiteValue(item, i);
        } else {
            // A station that exists but is NOT_USE clears the field and shows the check dialog;
            // both buttons add nothing to what SimplePostCheckListener does.
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearDestinationSite();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().clearDestinationSite();
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void initDetainTypeList() {
        // Example: an enum with three constants yields names at indices 0 to 2 and a list of the
        // same three types in the same order.
        DetainType[] detainTypes = DetainType.values();
        mDetainTypeNames = new String[detainTypes.length];
        for (int index = 0; index < detainTypes.length; index++) {
            mDetainTypeNames[index] = detainTypes[index].getName();
        }
        mDetainTypeList = new ArrayList<>();
        Collections.addAll(mDetainTypeList, detainTypes);
    }

    @Override
    public DetainType getDetainType(int i) {
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
        mDetainType = mDetainTypeList.get(i);
        return mDetainType;
    }

    @Override
    public String[] getItemTypeNames() {
        return mDetainTypeNames;
    }

    @Override
    public void commit(String imagePath, DetainRegisterRPTO.RegisterData registerData, String directionCode) {

        // The image is uploaded first because the record needs the returned imageUrl.
        ZTOResponse<DetainRegisterImageRPTO> response = HttpManager.get(ScanShRequest.class).detainRegisterUploadImage(imagePath);
        response.execute();
        // There are two failure levels: if isSucc is false the request itself failed and a retry
        // dialog is shown; if isStatus is false the server rejected it and its message is toasted.
        if (response.isSucc()) {
            if (response.getData().isStatus()) {
                registerData.setImageUrl(response.getData().getResult().imageUrl);
                uploadRecord(registerData, directionCode);
            } else {
                getView().showToast(response.getData().getMessage());
            }
        } else {
            getView().showUploadFailedDailog("上传图片失败,请重试或检查网络状态");
        }
    }

    private void uploadRecord(DetainRegisterRPTO.RegisterData registerData, String directionCode) {
        Token token = TinySet.get(Token.class);
        // The scan site id comes from the local site table, looked up by the company code in the
        // Token.
        registerData.setScanSiteId(String.valueOf(DatabaseManager.get(SiteInfoTable.class).findByCode(token.u_company_code).getId()));
        registerData.setScanSiteName(token.u_company_name);
        registerData.setPadSN(token.sn);
        // Example: company code 123 and user code 45 give scan man code 123.45, which is also the
        // key for the user lookup below.
        registerData.setScanManCode(token.u_company_code + "." + token.u_code);
        registerData.setScanManName(token.u_name);
        TNewUserInfo userInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);
        // With no local user row the scan man id stays unset, and the upload still goes ahead.
        if (userInfo != null) {
            registerData.setScanManId(userInfo.getUserId());
        } else {
            XLog.d(TAG, "未查询到用户信息");
        }
        DetainRegisterRPTO postItem = new DetainRegisterRPTO();
        postItem.setData(registerData);
        ZTOResponse<?> response = HttpManager.get(ScanShRequest.class).detainRegisterUploadRecord(postItem);
        response.execute();
        if (response.isSucc()) {
            if (response.getData().isStatus()) {
                // The local copy is saved only after the server accepts the record, so local rows
                // exist only for accepted uploads made here.
                createRecord(postItem.data, token.u_company_code, directionCode);
                getView().refresh();
            } else {
                getView().showToast(response.getData().getMessage());
            }
        } else {
            getView().showUploadFailedDailog("数据上传失败,请重试或检查网络状态");
        }
    }

    /**
     * Copies the posted fields into a local row. directionCode comes from the caller instead of
     * RegisterData. scanSiteCode is the company code that the list screen passes to findAll.
     */
    private void createRecord(DetainRegisterRPTO.RegisterData postData, String companyCode, String directionCode) {
        TDetainRegister data = new TDetainRegister();
        data.setScanSiteCode(companyCode);
        data.setDirection(postData.getDirection());
        data.setDirectionId(postData.getDirectionId());
        data.setDirectionCode(directionCode);
        data.setHasSolved(postData.getHasSolved());
        data.setLeaveBehindType(postData.getLeaveBehindType());
        data.setImageUrl(postData.getImageUrl());
        data.setRemark(postData.getRemark());
        data.setScanDate(postData.getScanDate());
        data.setTonnage(postData.getTonnage());
        data.setTonnageType(postData.getTonnageType());
        DatabaseManager.get(DetainRegisterTable.class).save(data);
    }
}
