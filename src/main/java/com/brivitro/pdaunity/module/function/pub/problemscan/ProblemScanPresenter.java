/*
 * Drives the submission of a problem-parcel scan. It builds a record from the view's inputs, stops
 * if the bill code is already stored locally, runs a bill-code problem check and asks the user to
 * confirm. It then uploads any photos one at a time, posts the problem data, and saves the record
 * locally once the post succeeds. The photo upload chain shares currentIndex, failCount,
 * uploadedPictures and retryPic across callbacks, so those fields are reset before each new
 * submission. The task model is set in onComplete and read later on the upload completion path.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan;

import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ProblemScanPresenter extends AbstractPresenter<ProblemScanContract.View> implements  ProblemScanContract.Presenter{

    private static final String TAG = "ProblemScanPresenter";

    /**
     * Position in the list being uploaded in the current round. It is advanced after every
     * callback, success or failure, which is what moves the queue forward.
     */
    private int currentIndex = 0;
    /**
     * Despite the name, holds the zero-based indices of the pictures that failed in the current
     * round, relative to the list that round was given.
     */
    private final List<Integer> failCount = new ArrayList<>();
    /**
     * Server data returned for each successful photo upload. It is not cleared on retry, so
     * results build up over retry rounds and the full set is posted once a round has no failures.
     */
    private final List<String> uploadedPictures = new ArrayList<>();
    /**
     * Local pictures resent in the latest retry round. When empty, the last round used the view's
     * own picture list.
     */
    private final List<String> retryPic = new ArrayList<>();

    /**
     * Set by onComplete and read later by onUploadImgComplete and questionsUploadData, so a
     * submission must start through onComplete.
     */
    private TaskModel model;

    @Override
    public void onCreate() {

    }

    /**
     * 扫描提交
     */
    @Override
    public  void onComplete() {
        TUploadPool record = createScanRecord();
        model = new TaskModel();
        model.setRecord(record);
        // The bill code is the duplicate key: an existing problem-scan row with the same code
        // stops a second submission.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        TUploadPool queryRecord = PDAUploadManager.getInstance().query(ScanType.PROBLEM_SCAN, model.getWhere());
        if (queryRecord == null) {
            checkProblemType(record, model);
        } else {
            // Duplicate path: the stored record is shown again, the repeat tone plays and the bill
            // code input is cleared without uploading anything.
            getView().getScanControllerV1().postAdd(queryRecord);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            getView().getItemBillCode().getItem().setValue("").setResult(null);
            getView().getItemBillCode().update();
            getView().completeEnd();
        }
    }

    /**
     * 创建记录
     */
    private void createRecord(TaskModel model) {
        TUploadPool record = model.getRecord();
        // Runs only after the server accepted the problem data, so the local row records a
        // submission already made.
        boolean flagSaveScanRecord = UploadDatabaseManager.getInstance().saveScanRecord(record);
        if (flagSaveScanRecord) {
            Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
            getView().getScanControllerV1().postAdd(record);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            UploadCountManager.getInstance().incrementUploadCount(record.getDisplay());
            incrementCount();

            getView().getItemBillCode().getItem().setValue("").setResult(null);
            getView().getItemPickImage().getItem().setResult(null);
            getView().getItemBillCode().update();

            // The picture list is cleared in place and the shot count is set from its new size,
            // zero, so the photo item shows no shots for the next parcel.
            if (getView().getPictures() != null) {
                getView().getPictures().clear();
                getView().getItemPickImage().getItem().setShotCount(getView().getPictures().size());
                getView().getItemPickImage().update();
            }
        } else {
            Log.e(TAG,"创建任务失败");
            getView().setScanError("创建任务失败");
        }
        // Called on both outcomes so the view leaves its busy state even when saving fails.
        getView().completeEnd();
    }

    private void incrementCount() {
        long count = getView().getItemScanTools().getItem().getCount() + 1;
        getView().getItemScanTools().getItem().setCount(count);
        getView().getItemScanTools().update();
    }

    /**
     * Uploads pictures one at a time: each callback stores the result, advances currentIndex and
     * calls this method again, so the next file starts only after the previous one has answered.
     * Once the index reaches the end, the round goes to onUploadImgComplete. For example, three
     * pictures where the second fails end with two entries in uploadedPictures and failCount
     * holding [1].
     */
    private synchronized void uploadImageByQueue( TUploadPool uploadPool, List<String> url) {
        if (currentIndex < url.size())
            HttpManager.get(ScanShRequest.class).uploadFile(url.get(currentIndex), new SimpleJsonCallback<String>() {
                @Override
                public void onSuccess(boolean succ, String errorCode, String data) {
                    super.onSuccess(succ, errorCode, data);
                    if (succ) {
                        uploadedPictures.add(data);
                    } else {
                        // A reply with succ false counts as a failure, the same as a transport
                        // error.
                        failCount.add(currentIndex);
                    }
                    currentIndex++;
                    uploadImageByQueue(uploadPool,url);
                }

                @Override
                public void onFailure(boolean succ, String errorCode, String error, String result) {
                    super.onFailure(succ, errorCode, error, result);
                    failCount.add(currentIndex);
                    currentIndex++;
                    uploadImageByQueue(uploadPool,url);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    failCount.add(currentIndex);
                    currentIndex++;
                    uploadImageByQueue(uploadPool,url);
                }
            });
        else {
            onUploadImgComplete(uploadPool, model,url);
        }
    }

    /**
     * 上传图片完成
     */
    private void onUploadImgComplete(TUploadPool uploadPool, TaskModel model, List<String> url) {
        // Any failed index stops the post and offers a retry, so the problem data goes out only
        // after a round with no failures.
        if (failCount.size() > 0) {
            showUploadImageFailedDialog(uploadPool, failCount, url.size());
        } else {
            questionsUploadData(uploadPool, uploadedPictures);
        }
    }

    /**
     * 显示上传校验dialog
     */
    public void showUploadCheckDialog(final TUploadPool record) {
        getView().getScanControllerV1().dismissInfiniteProgressDialog();
        // Cancelling only closes the dialog; questionsUpload runs only on confirm.
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("数据将立即上传，是否已确认填写内容")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        questionsUpload(record);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        );
    }


    /**
     * totalPicCount is the size of the list used in the round that just ended, so after a retry
     * the message counts only the resent pictures. With 5 pictures where indices 1 and 3 failed,
     * it reports 3 succeeded, and convertFailPic lists [2, 4]. Nothing is shown when the view, its
     * controller or its context is null.
     */
    public void showUploadImageFailedDialog(TUploadPool record, List<Integer> failCount, int totalPicCount) {
        if (getView() != null && getView().getScanControllerV1() != null)
            getView().getScanControllerV1().dismissInfiniteProgressDialog();
        if(getView()!=null
                && getView().getScanControllerV1() != null
                && getView().getContext() != null)
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("总共" + totalPicCount + "张图片," + (totalPicCount - failCount.size()) + "张上传成功," + "第" + convertFailPic(failCount) + "张上传失败," + "是否重试上传?")
                .setPositiveButton("重试上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // failed indices refer to the list of the last upload round
                        List<String> pictures = retryPic.isEmpty() ? getView().getPictures() : new ArrayList<>(retryPic);
                        // retryPic is rebuilt from the failed indices: with pictures [a, b, c] and
                        // failCount [0, 2], the next round resends [a, c]. The copy taken above
                        // keeps the old list readable while retryPic is cleared.
                        retryPic.clear();
                        for(Integer index : failCount){
                            if(index < pictures.size()){
                                retryPic.add(pictures.get(index));
                            }
                        }
                        // failCount and currentIndex are reset before the new round, but
                        // uploadedPictures is kept so earlier successes are included in the final
                        // post.
                        failCount.clear();
                        currentIndex = 0;
                        getView().getScanControllerV1().showInfiniteProgressDialog("上传中 。。。");

                        uploadImageByQueue(record,retryPic);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling drops every upload result of this submission and ends it;
                        // nothing is posted or saved locally.
                        currentIndex = 0;
                        uploadedPictures.clear();
                        failCount.clear();
                        retryPic.clear();
                        getView().completeEnd();
                    }
                })
        );
    }

    /**
     * Converts zero-based failed indices into the one-based numbers shown to the user.
     */
    private List<Integer> convertFailPic(List<Integer> failCount) {
        List<Integer> retData = new ArrayList<>();
        for(Integer num : failCount){
            retData.add(num + 1);
        }
        return retData;
    }

    /**
     * 问题件上传
     */
    private synchronized void questionsUploadData(final TUploadPool record, final List<String> probImgs) {
        // Resets the queue state so a later submission starts from the first picture.
        currentIndex = 0;
        failCount.clear();
        // The post is sent synchronously by execute(), so it runs on a pool thread rather than the
        // caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // probImgs is null when no photos were taken; otherwise it holds the server data
                // collected from the picture uploads.
                SimpleJsonResponse<Object> response = HttpManager.get(ScanShRequest.class).questionsUpload(
                        record.getBillCode(),
                        record.getProblemType(),
                        record.getProblemTypeName(),
                        record.getProblemDesc(),
                        probImgs,
                        record.getScanTime(),
                        getView().getComWordId(),
                        getView().getComWordSystemTemplate()
                );
                response.execute();
                if (response.isSucc()) {
                    // Only a successful post saves the record locally, using the model set in
                    // onComplete.
                    createRecord(model);
                } else {
                    getView().completeEnd();
                    getView().setScanError(response.getError());
                    XLog.e(TAG,"问题件上传异常",response.getError());
                }
            }
        });
    }


    private synchronized void questionsUpload( final TUploadPool record) {
        // With no pictures, the photo queue is skipped and the problem data is posted with a null
        // image list.
        if (getView().getPictures() != null && !getView().getPictures().isEmpty()) {
            // Clears the results of any earlier submission so indices and collected uploads start
            // fresh.
            uploadedPictures.clear();
            retryPic.clear();
            failCount.clear();
            currentIndex = 0;
            uploadImageByQueue(record,getView().getPictures());
        } else {
            questionsUploadData(record, null);
        }
    }

    /**
     * 扫描校验
     */
    private void checkProblemType(TUploadPool record, TaskModel model) {
        List<String> list = new ArrayList<>();
        list.add(record.getBillCode());

        BillCheckProblem.Post post = new BillCheckProblem.Post();
        post.billCodes = list;
        post.proTypeCode = record.getProblemType();
        post.siteCode = record.getScanSiteCode();
        // The submission moves on to the confirm dialog only when result.success is false. A true
        // result shows the check dialog and ends the submission, since every callback of its
        // listener does nothing.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_PROBLEM_CHECK, post);
        if (result.success) {
            getView().completeEnd();

            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void positiveClick() {

                }
                @Override
                public void show() {

                }

                @Override
                public void dismiss() {

                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            showUploadCheckDialog(record);
        }
    }


    public synchronized TUploadPool createScanRecord() {
        Token token = TinySet.get(Token.class);
        // The bill code, reason and problem type inputs must hold results before submitting,
        // because calling toString on a null result here would throw.
        String billCode = getView().getItemBillCode().getItem().getResult().toString();
        String problemDesc = getView().getItemProblemReason().getItem().getResult().toString();
        TExceptionInfo ei = (TExceptionInfo) getView().getItemProblemType().getItem().getResult();
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.PROBLEM_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        // Scan and pickup user are both written as the company code, a dot, then the user code.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setPickupUserCode(token.u_company_code + "." + token.u_code);
        record.setProblemType(ei.getExceptionCode()+"");
        record.setProblemTypeName(ei.getExceptionDesc());
        record.setProblemDesc(problemDesc);
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        // The record is marked uploaded because it is saved only after the server has accepted the
        // problem data.
        record.setUploadState(UploadState.UPLOADED.getType());
        record.setUploadApiType(UploadApiType.UNKNOWN.getType());
        record.setScanTime(TimeManager.getInstance().getTime());
        return record;
    }
}
