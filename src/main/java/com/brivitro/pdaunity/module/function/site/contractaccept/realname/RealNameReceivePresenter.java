/*
 * Drives the non-contract pickup screen. It gathers a device location, the sender's identity data,
 * two phone numbers and a receiver city into fields, then on completion writes upload-pool records
 * for one waybill. The fields are shared state: startBaiduLocation fills the location fields,
 * saveIdentityInfo and checkPhoneNum fill the identity and phone fields, and checkIdentity fills
 * the user id. onComplete reads them all, so those calls must come first for the records to carry
 * full data. hasUpdate removes a waybill's records unless an upload is running or the main record
 * is already uploaded.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.baidu.Baidu;
import com.brivitro.pdaunity.component.baidu.LocationService;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.extend.RealNameReceiveExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.CertificateType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealNameReceivePresenter extends AbstractPresenter<RealNameReceiveContract.View> implements RealNameReceiveContract.Presenter {
    private static final String TAG = "ContentValues";

    /**
     * Names of every CertificateType in declaration order, filled by loadDefault; getTypes returns
     * null until loadDefault has run.
     */
    String[] mCheckTypeNames;
    private CertificateType defaultTypes;

    /**
     * Kept so that destoryBaiduLocation removes the same listener instance that startBaiduLocation
     * registered.
     */
    LocationService.OnLocationListener mListener;
    private String mProvince;
    private String mLatitudeStr;   //纬度
    private String mLongitudeStr;  //经度
    private String mLocation;      //地址
    /**
     * Set only by a successful identity check; otherwise it stays empty, and that value goes into
     * the extend JSON of the main and G042 records.
     */
    private String mUserId = "";   //返回用户Id

    //身份信息
    private String name;
    private String sex;
    private String adress;
    private String identityNumber;
    private String identityPicPath;

    /**
     * Both phone fields are assigned only when a number passes checkPhoneNum; a rejected number
     * keeps the previous value.
     */
    private String senderPhone;  //寄件人号码
    private String receivePhone; //收件人号码
    private String receiverCity; //收件人城市
    /**
     * Built in onComplete and read by getScanRecode, so a main record built before onComplete
     * would carry the old or null value.
     */
    private String extendStr;    //关联信息
    @Override
    public void startBaiduLocation() {
        //开启百度地图定位
        Baidu.getInstance().init(getView().getContext()).startLocation();
        // Each callback overwrites all four location fields, so the last reading before the stop
        // is the one later records use.
        mListener = new LocationService.OnLocationListener() {
            @Override
            public void location(BDLocation bdLocation) {
                //获取当前用户获得的地址信息，总地址
                mLocation = bdLocation.getProvince() + "/" + bdLocation.getCity() + "/" + bdLocation.getDistrict();
                //纬度
                mLatitudeStr = Double.toString(bdLocation.getLatitude());
                //经度
                mLongitudeStr = Double.toString(bdLocation.getLongitude());
                XLog.e(TAG, "地址：" + mLocation);
                //省
                mProvince = bdLocation.getProvince();
                // mLocation always contains its two slashes and Double.toString never returns an
                // empty string, so in practice the stop depends on whether the province is
                // non-empty.
                if (!TextUtils.isEmpty(mLocation) && !TextUtils.isEmpty(mLatitudeStr) && !TextUtils.isEmpty(mLongitudeStr) && !TextUtils.isEmpty(mProvince)) {
                    Baidu.getInstance().stopLocation();
                }
            }
        };
        // The listener is registered after startLocation is called.
        Baidu.getInstance().addOnLocationListener(mListener);
    }

    @Override
    public void destoryBaiduLocation() {
        //关闭百度地图定位
        Baidu.getInstance().stopLocation();
        //移除百度地图定位监听
        Baidu.getInstance().removeOnLocationListener(mListener);
    }

    @Override
    public void loadDefault() {
        // initCertificateTypeList also fills mCheckTypeNames as a side effect, so this one call
        // prepares both getTypes and getDefaultType.
        defaultTypes = initCertificateTypeList();
    }

    /**
     * Picks the type whose name equals "居民身份证" as the default and falls back to the first declared
     * type. The result is null only when the enum has no constants.
     */
    private CertificateType initCertificateTypeList() {
        CertificateType[] types = CertificateType.values();
        List<CertificateType> typeList = new ArrayList<>();
        Collections.addAll(typeList, types);

        mCheckTypeNames = new String[typeList.size()];

        // Example: for values [A, 居民身份证, B], the names array holds the three names in that order
        // and the default becomes the second constant.
        for (int i = 0; i < typeList.size(); i++) {
            mCheckTypeNames[i] = typeList.get(i).getName();
            if ("居民身份证".equals(typeList.get(i).getName())) {
                defaultTypes = typeList.get(i);
            }
        }

        if (defaultTypes == null && typeList.size() > 0) {
            defaultTypes = typeList.get(0);
        }
        return defaultTypes;
    }

    @Override
    public String[] getTypes() {
        return mCheckTypeNames;
    }

    @Override
    public CertificateType getDefaultType() {
        return defaultTypes;
    }

    @Override
    public void checkIdentity(final String name, final String num) {
        // Both values must be non-empty; otherwise no request is sent and the view is told to
        // photograph the document.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(num)) {
            SimpleJsonCallback<String> checkIdentityCallback = new SimpleJsonCallback<String>() {
                @Override
                public void onSuccess(boolean isSuccess, String errorCode, String data) {
                    super.onSuccess(isSuccess, errorCode, data);
                    // A success response with empty data still counts as a failed check. Non-empty
                    // data becomes mUserId.
                    if (!TextUtils.isEmpty(data)) {
                        mUserId = data;
                        getView().showToast("身份校验成功");
                    } else {
                        getView().checkIdentityFail("身份校验失败,请手动确认身份信息.");
                    }
                }

                @Override
                public void onFailure(boolean isSuccess, String msg, String errorCode, String data) {
                    super.onFailure(isSuccess, msg, errorCode, data);
                    // The server's message is shown as it is, unlike the fixed text used for an
                    // empty payload or a thrown error.
                    getView().checkIdentityFail(msg);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    getView().checkIdentityFail("身份校验失败,请手动确认身份信息.");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            HttpManager.get(ScanShRequest.class).checkIdentity(name, num, checkIdentityCallback);
        } else {
            getView().showError("请拍摄证件进行识别");
        }
    }

    @Override
    public void saveIdentityInfo(String name, String sex, String adress, String IdentityNumber, String identityPicPath) {
        // Values are stored without checks; they are read only when onComplete builds the extend
        // data.
        this.name = name;
        this.sex = sex;
        this.adress = adress;
        this.identityNumber = IdentityNumber;
        this.identityPicPath = identityPicPath;
    }

    @Override
    public void checkPhoneNum(String phoneNum, boolean senderPhone) {
        if (TextUtils.isEmpty(phoneNum)) {
            getView().showError("请输入电话号码");
            return;
        }

        // The view gets the result either way, with the error text chosen by which phone was
        // checked.
        boolean isPass = CheckRuleManager.getInstance().checkPhoneNum(phoneNum);
        if (isPass) {
            if (senderPhone) {//寄件人电话
                this.senderPhone = phoneNum;
            } else {
                this.receivePhone = phoneNum;
            }
        }
        getView().checkPhoneNumResult(phoneNum, senderPhone, isPass, senderPhone ? "寄件人电话输入有误,请检查." : "收件人电话输入有误,请检查.");
    }

    @Override
    public void checkBillCode(String billCode) {
        if (TextUtils.isEmpty(billCode)) {
            getView().showError("请输入运单号");
            return;
        }

        // A code passes only when it is a valid bill code and is not also recognised as a package
        // code; a value that matches both rules is rejected.
        boolean isPass = CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode);
        getView().checkBillCodeResult(billCode, isPass, "运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
    }

    @Override
    public boolean hasUpdate(String billCode) {
        // Returns true when deletion is blocked and false once the records are removed. While any
        // upload is running, nothing is removed.
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("数据上传中，无法删除，请稍后再试");
            return true;
        }

        // The main record is matched by scan type, unified upload API type and bill code, which
        // are the values getScanRecode sets.
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.RECEIVE_REAL_NAME
                , TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType())
                , TUploadPoolDao.Properties.BillCode.eq(billCode));
        // Only an uploaded main record blocks removal. A record that was not found is still passed
        // to removeTask, and the related G039, G041 and G042 records are then removed by bill
        // code.
        if (record != null && record.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().showToast("无法删除已上传数据");
            return true;
        }
        PDAUploadManager.getInstance().removeTask(record);

        removeOtherData(billCode);
        return false;
    }

    //移除已扫描的其他的数据
    private void removeOtherData(String billCode) {
        // These lookups filter only by scan type and bill code. Each record found is removed and
        // missing ones are skipped.
        TUploadPool g039Record = PDAUploadManager.getInstance().query(ScanType.G039, TUploadPoolDao.Properties.BillCode.eq(billCode));
        TUploadPool g041Record = PDAUploadManager.getInstance().query(ScanType.G041, TUploadPoolDao.Properties.BillCode.eq(billCode));
        TUploadPool g042Record  = PDAUploadManager.getInstance().query(ScanType.G042, TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (g039Record != null) {
            PDAUploadManager.getInstance().removeTask(g039Record);
        }
        if (g041Record != null) {
            PDAUploadManager.getInstance().removeTask(g041Record);
        }
        if (g042Record != null) {
            PDAUploadManager.getInstance().removeTask(g042Record);
        }
    }

    @Override
    public void onComplete(String idType, String goodsPhotoPath, String location, String billCode) {
        // Stored before checkData so that the city check reads this call's value; the parameter
        // named location carries the receiver city.
        receiverCity = location;

        //数据进行本地检查
        if (checkData()) {
            //筹备实名接口数据
            extendStr = perpareRealNameData(idType, goodsPhotoPath);
            //检查数据库是否存在该记录
            TUploadPool isPassRecord = PDAUploadManager.getInstance().query(ScanType.RECEIVE_REAL_NAME, TUploadPoolDao.Properties.BillCode.eq(billCode));
            // When a main record for this bill code exists, it is shown again with isReplace true
            // and no new tasks are queued, so the freshly built extendStr is not used.
            if (isPassRecord != null) {
                Log.d(TAG, "扫描记录已存在:" + isPassRecord.get_id());
                getView().addScanRecordToList(isPassRecord, true);
            } else {
                createRecord(idType, goodsPhotoPath, billCode);
            }
        }
    }

    private boolean checkData() {
        // The location is checked before the city, so only the first failing check shows its
        // message.
        if (TextUtils.isEmpty(mLatitudeStr) || TextUtils.isEmpty(mLongitudeStr) || TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mLocation)) {
            getView().showError("网络信号差，定位失败，请重试或退出后重新登录.");
            return false;
        }

        if (TextUtils.isEmpty(receiverCity)) {
            getView().showError("请选择收件人地址.");
            return false;
        }
        return true;
    }

    public void createRecord(String idType, String goodsPhotoPath, String billCode) {
        // Only the bill-code rule is checked again here, not the package-code rule used by
        // checkBillCode.
        if (!CheckRuleManager.getInstance().checkBillCode(billCode)) {
            getView().showError("入库时单号校验失败");
            return;
        }

        //保存实名制数据G041
        TUploadPool g041Record = getScanRecodeForG041(idType,billCode);
        // The results for G041, G042 and G039 are not checked; only the main record's result is
        // reported to the view.
        TaskModel g041Task = new TaskModel();
        g041Task.setRecord(g041Record);
        PDAUploadManager.getInstance().createUploadTask(g041Task);

        //保存实名制数据G042
        TUploadPool g042Record = getScanRecodeForG042(billCode);
        TaskModel g042Task = new TaskModel();
        g042Task.setRecord(g042Record);
        PDAUploadManager.getInstance().createUploadTask(g042Task);

        //浙江省特殊需求
        if (mProvince.contains("浙江")){
            //保存实名制数据G039
            TUploadPool g039Record = getScanRecodeForG039(idType, goodsPhotoPath,billCode);
            // Created only when the located province contains "浙江"; checkData has already required
            // a non-empty province.
            TaskModel g039Task = new TaskModel();
            g039Task.setRecord(g039Record);
            PDAUploadManager.getInstance().createUploadTask(g039Task);
        }

        //保存快递业务数据
        TUploadPool record = getScanRecode(billCode);
        TaskModel task = new TaskModel();
        task.setRecord(record);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        // SUCCESS adds the row as new (isReplace false) and FAIL shows the message; any other
        // result type does nothing here.
        switch (result.type) {
            case SUCCESS:
                getView().addScanRecordToList(task.getRecord(), false);
                break;
            case FAIL:
                getView().showError(result.msg);
                break;
        }
    }

    /**
     * Packs the stored identity, phone, location and city fields, plus the given id type and goods
     * photo path, into one JSON string. checkTime is the current TimeManager time, formatted.
     */
    private String perpareRealNameData(String idType, String goodsPhotoPath) {
        RealNameReceiveExtend extend = new RealNameReceiveExtend();
        extend.senderPhone = senderPhone; //寄件人电话
        extend.senderIdNumber = identityNumber; //信息中的身份证号码
        extend.idType = idType;
        extend.receiverPhone = receivePhone; //收件人电话
        extend.sendAddress = mLocation; //地区
        extend.receiverCity = receiverCity; //城市
        extend.senderLongitude = mLongitudeStr;//经度
        extend.senderLatitude = mLatitudeStr;  //纬度
        extend.idPhotoPath = identityPicPath;  //身份证图片
        extend.goodsPhotoPath = goodsPhotoPath;
        extend.name = name;     //姓名
        extend.sex = sex;       //性别
        extend.detailAddress = adress; //地址
        extend.userID = mUserId;
        extend.checkTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        return extend.toJson();
    }

    private TUploadPool getScanRecode(String billCode) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RECEIVE_REAL_NAME.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setBillCode(billCode);
        // The scan user code joins company code and user code with a dot; for example, company
        // "A1" and user "007" give "A1.007". The same value is used as the pickup user code.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setPickupUserCode(token.u_company_code + "." + token.u_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanSiteCode(token.u_company_code);
        record.setCustomerId("非协约");
        record.setExtend(extendStr);
        // UNIFIED_UPLOAD is the API type that hasUpdate filters on when it looks up this record.
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    /**
     * Carries the sender, receiver, id and photo data plus coordinates, but not the name or the
     * addresses. Like G041 and G042, it sets display to 0 and uses REAL_NAME_UPLOAD.
     */
    private TUploadPool getScanRecodeForG039(String idType, String goodsPhotoPath,String billCode) {
        RealNameReceiveExtend extend = new RealNameReceiveExtend();
        Token token = TinySet.get(Token.class);
        TUploadPool upload = new TUploadPool();
        upload.setScanType(ScanType.G039.getType());
        upload.setBillCode(billCode);
        upload.setScanTime(TimeManager.getInstance().getTime());
        upload.setScanUserCode(token.u_company_code + "." + token.u_code);
        upload.setScanSiteCode(token.u_company_code);
        extend.senderPhone = senderPhone;
        extend.receiverCity = receiverCity;
        extend.receiverPhone = receivePhone;
        extend.senderIdNumber = identityNumber;
        extend.idType = idType;
        extend.senderLongitude = mLongitudeStr;//经度
        extend.senderLatitude = mLatitudeStr;  //纬度
        extend.idPhotoPath = identityPicPath;  //身份证图片
        extend.goodsPhotoPath = goodsPhotoPath;
        upload.setExtend(extend.toJson());
        upload.setDisplay(0);
        upload.setUploadApiType(UploadApiType.REAL_NAME_UPLOAD.getType());
        return upload;
    }

    /**
     * Carries identity and sender data. Unlike G039 and G042, it sets no scan user code; unlike
     * the main and G039 records, it sets no site code.
     */
    private TUploadPool getScanRecodeForG041(String idType,String billCode) {
        RealNameReceiveExtend extend = new RealNameReceiveExtend();
        TUploadPool upload = new TUploadPool();
        upload.setScanType(ScanType.G041.getType());
        upload.setBillCode(billCode);
        upload.setScanTime(TimeManager.getInstance().getTime());
        extend.name = name;     //姓名
        extend.sex = sex;       //性别
        extend.idType = idType;
        extend.senderIdNumber = identityNumber; //信息中的身份证号码
        extend.senderPhone = senderPhone;       //寄件人电话 寄件人联系电话
        extend.sendAddress = mLocation; //地区
        extend.detailAddress = adress; //地址
        upload.setExtend(extend.toJson());
        upload.setDisplay(0);
        upload.setUploadApiType(UploadApiType.REAL_NAME_UPLOAD.getType());
        return upload;
    }

    /**
     * Carries the verified user id, check time, sender area and receiver phone. checkTime is
     * formatted from a separate TimeManager call, so it can differ slightly from the scan time.
     */
    private TUploadPool getScanRecodeForG042(String billCode) {
        RealNameReceiveExtend extend = new RealNameReceiveExtend();
        Token token = TinySet.get(Token.class);
        TUploadPool upload = new TUploadPool();
        upload.setScanType(ScanType.G042.getType());
        upload.setBillCode(billCode);
        upload.setScanTime(TimeManager.getInstance().getTime());
        extend.userID = mUserId;
        upload.setScanUserCode(token.u_company_code + "." + token.u_code);
        extend.checkTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        extend.sendAddress = mLocation; //地区
        extend.receiverPhone = receivePhone; //收件人电话 收件人联系电话
        upload.setExtend(extend.toJson());
        upload.setDisplay(0);
        upload.setUploadApiType(UploadApiType.REAL_NAME_UPLOAD.getType());
        return upload;
    }

}
