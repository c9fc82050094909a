/*
 * Uploads the photos for a yellow-bill registration and then submits the record, after validating
 * the responsible site. Photos go up one at a time: uploadImageByQueue sends the entry at
 * currentIndex, and each callback advances the index and calls it again, so a queue has at most
 * one request in flight. When a queue ends, onUploadImgComplete either offers a retry of the
 * failed positions or moves on: the bill-photo phase hands over to the package-photo phase, which
 * then triggers uploadYellowBill with the collected remote file IDs. The index, failure list,
 * retry list and phase flag are shared state, so each new queue must start with currentIndex at 0.
 */
package com.brivitro.pdaunity.module.function.center.misdeed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.YellowBillImageRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄面单登记 P
 */
public class MisdeedRegisterPresenter extends AbstractPresenter<MisdeedRegisterContract.View> implements MisdeedRegisterContract.Presenter{
    private static final String TAG = "MisdeedRegisterPresenter";
    private int currentIndex = 0;//上传照片时所在的index
    /**
     * Zero-based positions that failed, within whichever list is being uploaded now; its size is
     * the failure count.
     */
    private List<Integer> failCount = new ArrayList<>();
    private List<String> uploadedPictures = new ArrayList<>();//已上传的照片
    /**
     * Paths being re-sent on retry; empty while the first pass over a phase's full list is
     * running.
     */
    private List<String> retryPic = new ArrayList<>();
    /**
     * True while the bill photos upload and false during the package photos; it starts true, so
     * the first queue is treated as bill photos.
     */
    private boolean billImageUploading = true;
    private List<String> uploadedBillPicture = new ArrayList<>();//已上传的运单照片
    private List<String> uploadedPackagePicture = new ArrayList<>();//已上传的外包装照片
    /**
     * Site info from the last successful station check.
     */
    private TSiteInfo mItemDueSiteInfo;


    @Override
    public void onComplete() {

    }

    @Override
    public void checkNextStation(String itemDueSite, int checkId) {
        // An empty code is rejected before any lookup.
        if(TextUtils.isEmpty(itemDueSite)) {
            getView().setScanError("请输入/扫描责任网点");
        } else {
            checkStation(checkId,itemDueSite);
        }
    }

    private void checkStation(int checkId,String currentCode){
        StationCheck.Post post = new StationCheck.Post();
        post.code = currentCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);

        // On success the site info is stored and passed back to the view with checkId unchanged.
        if(result.success) {
            mItemDueSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateNextSite(mItemDueSiteInfo,checkId);
        } else if(((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearNextSite();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {

                }

                @Override
                public void positiveClick() {

                }
            });
        } else if(((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearNextSite();
            getView().setScanError("未查询到站点信息");
        }
    }

    /**
     * Uploads url[currentIndex] and recurses from the callback, so a list of three paths yields
     * three sequential requests and then one call to onUploadImgComplete. An empty list goes
     * straight to completion.
     */
    @Override
    public synchronized void uploadImageByQueue(final List<String> url) {
        if (currentIndex < url.size()) {
            HttpManager.get(ScanShRequest.class)
                    .uploadYellowBillImage(url.get(currentIndex), new SimpleJsonCallback<YellowBillImageRPTO>() {

                        @Override
                        public void onSuccess(boolean result, String message, YellowBillImageRPTO data) {
                            super.onSuccess(result, message, data);
                            if (result) {
                                uploadedPictures.add(data.remoteFileId);
                            } else {
                                // A response with result false counts as a failure, just like the
                                // transport or server errors below.
                                failCount.add(currentIndex);
                            }
                            // The index advances in every branch, so one failed photo never stalls
                            // the queue.
                            currentIndex++;
                            uploadImageByQueue(url);
                        }

                        @Override
                        public void onFailure(boolean onlyNetworkSuccess, String message, String code, YellowBillImageRPTO data) {
                            super.onFailure(onlyNetworkSuccess, message, code, data);
                            failCount.add(currentIndex);
                            currentIndex++;
                            uploadImageByQueue(url);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            failCount.add(currentIndex);
                            currentIndex++;
                            uploadImageByQueue(url);
                        }
                    });
        } else {
            onUploadImgComplete(url);
        }
    }

    /**
     * Decides what follows a finished queue. Any failure stops the chain at the retry dialog;
     * otherwise the phase's remote IDs move into their own list and the next step starts.
     */
    private void onUploadImgComplete(List<String> url) {

        if(failCount.size() > 0) {
            showUploadImageFailedDialog(failCount);
        } else {
            // Resetting the cursor and the retry list lets the next phase walk its full list from
            // the first entry.
            currentIndex = 0;
            retryPic.clear();
            if (billImageUploading) {
                uploadedBillPicture.clear();
                uploadedBillPicture.addAll(uploadedPictures);
                uploadedPictures.clear();
                // The flag flips before the package queue starts, so a later failure dialog reads
                // the package list and title.
                billImageUploading = false;
                uploadImageByQueue(getView().packageImageList());
            } else {
                uploadedPackagePicture.clear();
                uploadedPackagePicture.addAll(uploadedPictures);
                uploadedPictures.clear();
                // Resetting to true leaves the presenter ready for the next registration.
                billImageUploading = true;
                uploadYellowBill();
            }
        }
    }



    /**
     * Summarises the failed queue and lets the user either retry just the failed photos or abandon
     * the whole upload. Example: five bill photos that fail at positions 1 and 3 report 5 in
     * total, 3 succeeded and pictures [2, 4] failed, because convertFailPic shifts positions to
     * one-based.
     */
    public void showUploadImageFailedDialog(final List<Integer> failCount) {
        List<String> pictureList = billImageUploading ? getView().billImageList() : getView().packageImageList();
        int size = pictureList.size();
        String title = billImageUploading ? "上传面单照片" : "上传外包装照片";
        //先关闭加载动画
        getView().getController().dismissInfiniteProgressDialog();
        getView().getController().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle(title)
                .setCancelable(false)
                .setMessage("总共" + size + "张图片," + (size - failCount.size()) + "张上传成功,第" + convertFailPic(failCount) + "张上传失败,是否重试上传?")
                .setPositiveButton("重试上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // retryPic is cleared before it is rebuilt, so its old contents are copied
                        // first. On a later retry the failed positions index into that previous
                        // retry list, not the full list. Example: a first pass that fails [1, 3]
                        // gives [list[1], list[3]]; if position 1 fails again, the next retry list
                        // is [list[3]].
                        List<String> previousRetry = new ArrayList<>(retryPic);
                        retryPic.clear();
                        for (Integer failPos : failCount) {
                            if (!previousRetry.isEmpty()) {
                                retryPic.add(previousRetry.get(failPos));
                            } else if (billImageUploading) {
                                retryPic.add(getView().billImageList().get(failPos));
                            } else {
                                retryPic.add(getView().packageImageList().get(failPos));
                            }
                        }
                        failCount.clear();
                        // The retry runs as a fresh queue over retryPic, so the cursor and failure
                        // list are emptied first; successful IDs keep accumulating in
                        // uploadedPictures.
                        currentIndex = 0;
                        //再次打开加载动画
                        getView().getController().showInfiniteProgressDialog("上传中 。。。");
                        uploadImageByQueue(retryPic);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling discards all upload progress and returns to the bill phase,
                        // so a later attempt starts from scratch; the view is then told the
                        // operation has ended.
                        currentIndex = 0;
                        uploadedPictures.clear();
                        failCount.clear();
                        retryPic.clear();
                        billImageUploading = true;
                        getView().completeEnd();
                    }
                }));
    }

    /**
     * Returns a new list with each position plus one, for display to the user.
     */
    private List<Integer> convertFailPic(List<Integer> failCount) {
        List<Integer> temp = new ArrayList<>();
        for (Integer i : failCount) {
            temp.add(i + 1);
        }
        return temp;
    }


    /**
     * 上传黄面单到服务端
     */
    public synchronized void uploadYellowBill() {

        // The submit request is executed synchronously, so it runs on the thread pool rather than
        // on the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The record carries the bill code, the remote IDs of both photo sets, and the
                // site code, site name and remark read from the view.
                SimpleJsonResponse<Object> simpleJsonResponse = HttpManager.get(ScanShRequest.class)
                        .uploadYellowBill(getView().billCode(), uploadedBillPicture, uploadedPackagePicture, getView().siteCode(), getView().siteName(), getView().remark());
                simpleJsonResponse.execute();
                // Only a successful response leads to insertData. On failure the view is ended,
                // the error is shown, and it is logged.
                if (simpleJsonResponse.isSucc()) {
                    getView().insertData();
                } else {
                    getView().completeEnd();
                    getView().setScanError(simpleJsonResponse.getError());
                    XLog.e(TAG, "黄面单上传异常", simpleJsonResponse.getError());
                }
            }
        });
    }


}
