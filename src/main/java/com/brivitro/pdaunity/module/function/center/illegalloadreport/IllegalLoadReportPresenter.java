/*
 * Drives the loading-violation report screen. A scanned or typed vehicle code is looked up in the
 * local truck and trailer tables, and up to two car-sign codes are checked against the sign rule
 * and against each other. Once the view says enough input is present, the server is asked whether
 * that vehicle and sign combination was already reported. The shared repeatCheckRPTO gathers
 * vehicle and sign state and later fills the report body. commit chains photo upload, video upload
 * and report upload, with photoList and videoList carrying the uploaded file references between
 * steps.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.ImageUploadRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRepeatCheckRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.PatternUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class IllegalLoadReportPresenter extends AbstractPresenter<IllegalLoadReportContract.View> implements IllegalLoadReportContract.Presenter {

    private static final String TAG = "IllegalLoadReportPresenter";
    /**
     * Sign codes accepted by carSignComplete; checkRepeat joins them into
     * repeatCheckRPTO.carSignCodes.
     */
    private String mFirstCarSign;
    private String mSecondCarSign;

    /**
     * Single request object reused for every repeat check, and the source of vehicle and sign
     * fields for uploadData, so the report sends whatever the last checkRepeat set.
     */
    private IllegalReportRepeatCheckRPTO repeatCheckRPTO = new IllegalReportRepeatCheckRPTO();
    /**
     * File references returned by the upload steps; each list is cleared when its own upload step
     * starts and again after the server answers the report.
     */
    private List<IllegalReportRPTO.FileInfo> photoList = new ArrayList<>();
    private List<IllegalReportRPTO.FileInfo> videoList = new ArrayList<>();

    @Override
    public void onCreate() {

    }

    /**
     * Trucks are searched first and trailers only when no truck matches. A code containing Chinese
     * is matched by name, otherwise by code. inputType TYPE_CLICK suppresses the success feedback.
     */
    @Override
    public void carCodeComplete(String carCode, int inputType) {
        if (TextUtils.isEmpty(carCode)) {
            getView().showScanError("请输入车牌号");
            return;
        }
        TTruckInfo tTruckInfo;
        TTrailerInfo tTrailerInfo;
        // Same language test as below, so a Chinese name looks up by name in both tables and a
        // plain code looks up by code in both.
        if (isContainChinese(carCode)) {
            tTruckInfo = DatabaseManager.get(TruckInfoTable.class).findByName(carCode);
        } else {
            tTruckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
        }
        if (tTruckInfo == null) {
            if (isContainChinese(carCode)) {
                tTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByName(carCode);
            } else {
                tTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carCode);
            }
            // A trailer match sets truckType to 2; a truck match restores the default.
            if (tTrailerInfo != null) {
                repeatCheckRPTO.truckNumber = tTrailerInfo.getTrailerName();
                // trailer
                repeatCheckRPTO.truckType = 2;
                getView().showCarCodeResult(tTrailerInfo.getTrailerName());
                if (inputType != OnInputComplete.TYPE_CLICK) {
                    getView().showScanSuccess();
                }
                checkRepeat();
            } else {
                getView().showScanError("请输入正确的车牌号或车挂号");
            }
        } else {
            repeatCheckRPTO.truckNumber = tTruckInfo.getName();
            // truck: restore the default type so an earlier trailer does not linger
            repeatCheckRPTO.truckType = new IllegalReportRepeatCheckRPTO().truckType;
            getView().showCarCodeResult(tTruckInfo.getName());
            checkRepeat();
            if (inputType != OnInputComplete.TYPE_CLICK) {
                getView().showScanSuccess();
            }
        }
    }

    @Override
    public void carSignComplete(String carSign, int inputType, boolean first) {
        if (TextUtils.isEmpty(carSign)) {
            getView().showScanError("请输入车签号");
            return;
        }
        XLog.d(TAG, "carSign=" + carSign + "carSign");
        // Only codes passing the configured car-sign rule are stored; a failure leaves both stored
        // signs unchanged.
        if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
            if (first) {
                // The other sign is read from the view, not from the stored fields. For example,
                // with second field "123", scanning "123" as first gives the error and
                // mFirstCarSign keeps its old value.
                if (!TextUtils.isEmpty(getView().getCarSign(false))
                    && TextUtils.equals(getView().getCarSign(false), carSign)) {
                    getView().showScanError("两个车签不能一样");
                    return;
                }
                mFirstCarSign = carSign;
                getView().setFirstCarSignResult(carSign);
                checkRepeat();
            } else {
                if (!TextUtils.isEmpty(getView().getCarSign(true))
                    && TextUtils.equals(getView().getCarSign(true), carSign)) {
                    getView().showScanError("两个车签不能一样");
                    return;
                }
                mSecondCarSign = carSign;
                getView().setSecondCarSignResult(carSign);
                checkRepeat();
            }
            if (inputType != OnInputComplete.TYPE_CLICK) {
                getView().showScanSuccess();
            }
        } else {
            getView().showScanError("车签号校验失败");
        }
    }

    /**
     * Empties the stored second sign so the next checkRepeat sends only the first; the carSign
     * argument is not read.
     */
    @Override
    public void updateSecondCarSign(String carSign) {
        mSecondCarSign = "";
    }

    @Override
    public void checkRepeat() {
        // The view decides whether the input is complete; if not, no request is made and
        // carSignCodes keeps its previous value.
        boolean b = getView().checkRepeat();
        if (!b) {
            return;
        }
        getView().getController().showProgressDialog();
        // With first "A1" and second "B2" the codes become "A1,B2"; with an empty second they are
        // just "A1".
        if (TextUtils.isEmpty(mSecondCarSign)) {
            repeatCheckRPTO.carSignCodes = mFirstCarSign;
        } else {
            repeatCheckRPTO.carSignCodes = mFirstCarSign + "," + mSecondCarSign;
        }
        ZTOResponse<?> response = HttpManager.get(ScanShRequest.class).illegalReportCheckRepeat(repeatCheckRPTO);
        response.execute();
        // Dismissed before any result check so the dialog closes on success and on both failure
        // returns.
        getView().getController().dismissProgressDialog();
        // A failed transport call ends the check silently, with no message to the user.
        if (!response.isSucc()) {
            return;
        }
        // A false status is treated as a repeat: the first sign is cleared so it must be scanned
        // again, and the server message is shown.
        if (!response.getData().isStatus()) {
            getView().clearFirstCarSign();
            getView().showRepeatDialog(response.getData().getMessage());
        }
    }

    @Override
    public void commit(int photoVideoData) {
        getView().getController().showInfiniteProgressDialog("");
        if (photoVideoData == 0) {
            uploadPhoto();
        }
        if (photoVideoData == 1) {
            uploadVideo();
        }
        if (photoVideoData == 2) {
            uploadData();
        }
    }

    private void uploadData() {
        // Vehicle and sign fields come from repeatCheckRPTO, so checkRepeat must have run with
        // complete input before a commit.
        IllegalReportRPTO rpto = new IllegalReportRPTO();
        rpto.carSignCodes = repeatCheckRPTO.carSignCodes;
        rpto.truckNumber = repeatCheckRPTO.truckNumber;
        rpto.truckType = repeatCheckRPTO.truckType;
        // The lists themselves are assigned, not copied, so clearing them below also empties these
        // fields.
        rpto.picFiles = photoList;
        rpto.videoFiles = videoList;
        rpto.sn = TinySet.get(Token.class).sn;
        rpto.remark = getView().getRemark();

        ZTOResponse<?> response = HttpManager.get(ScanShRequest.class).illegalReport(rpto);
        response.execute();
        getView().getController().dismissInfiniteProgressDialog();
        // After a transport failure the lists are kept, so retrying with mode 2 resends the same
        // files without uploading them again.
        if (!(response.isSucc())) {
            getView().showDialog("数据上传失败，是否重新上传?", 2);
            return;
        }
        // A server rejection drops the uploaded file references, so a new commit must upload them
        // again; an empty message falls back to a fixed text.
        if (!(response.getData().isStatus())) {
            videoList.clear();
            photoList.clear();
            String message = response.getData().getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "数据上传失败,请稍候重试";
            }
            getView().showToast(message);
            return;
        }
        getView().showScanSuccess();
        getView().showSuccessToast("数据上传成功");
        // On success the screen and both lists are reset for the next report.
        getView().clearData();
        videoList.clear();
        photoList.clear();
    }

    private void uploadVideo() {
        // Cleared first so a retry does not add a second video entry.
        videoList.clear();
        String videoPath = getView().getVideoPath();
        List<String> strings = new ArrayList<>();
        // The single video path is wrapped in a list to reuse the batch image upload; only the
        // first returned entry is kept.
        strings.add(videoPath);
        ZTOResponse<List<ImageUploadRPTO>> response = HttpManager.get(ScanShRequest.class).batchUploadImage(strings);
        response.execute();
        // Transport failure, false status and an empty result all close the dialog and offer a
        // retry with mode 1.
        if (!(response.isSucc())) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("视频上传失败，是否重新上传?", 1);
            return;
        }
        if (!(response.getData().isStatus())) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("视频上传失败，是否重新上传?", 1);
            return;
        }
        List<ImageUploadRPTO> result = response.getData().getResult();
        if (null == result || result.size() == 0) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("视频上传失败，是否重新上传?", 1);
            return;
        }
        IllegalReportRPTO.FileInfo fileInfo = new IllegalReportRPTO.FileInfo();
        ImageUploadRPTO rpto = result.get(0);
        fileInfo.fileName = rpto.imageName;
        fileInfo.url = rpto.imageUrl;
        videoList.add(fileInfo);
        // Continues the chain only after the video reference is stored.
        uploadData();
    }

    private void uploadPhoto() {
        // Cleared first so a retry after a failure does not duplicate earlier entries.
        photoList.clear();
        List<String> pictures = getView().getPictures();
        ZTOResponse<List<ImageUploadRPTO>> response = HttpManager.get(ScanShRequest.class).batchUploadImage(pictures);
        response.execute();
        if (!(response.isSucc())) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("图片上传失败，是否重新上传?", 0);
            return;
        }
        HttpEntity<List<ImageUploadRPTO>> data = response.getData();
        if (!(data.isStatus())) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("图片上传失败，是否重新上传?", 0);
            return;
        }
        List<ImageUploadRPTO> result = data.getResult();
        if (null == result || result.size() == 0) {
            getView().getController().dismissInfiniteProgressDialog();
            getView().showDialog("图片上传失败，是否重新上传?", 0);
            return;
        }
        // Each returned entry becomes one FileInfo, in the order the server returned them.
        for (ImageUploadRPTO rpto : result) {
            IllegalReportRPTO.FileInfo fileInfo = new IllegalReportRPTO.FileInfo();
            fileInfo.fileName = rpto.imageName;
            fileInfo.url = rpto.imageUrl;
            photoList.add(fileInfo);
        }
        // The photo step always continues with the video step, so mode 0 uploads both.
        uploadVideo();
    }


    /**
     * 判断是否含有中文
     */
    public boolean isContainChinese(String value) {
        // find() succeeds if any part of the value matches, so one Chinese character among letters
        // and digits is enough.
        Matcher matcher = PatternUtils.IS_CONTAIN_CHINESE_PATTERN.matcher(value);
        return matcher.find();
    }
}
