/*
 * Builds and drives a scan form for reporting irregular loading: a plate number, one or two tag
 * numbers, up to six photos, one video and an optional remark. Each row's completion callback
 * sends its value to the presenter, which calls back into this view (showCarCodeResult,
 * setFirstCarSignResult, setSecondCarSignResult) to store results and move focus. Photos and video
 * are captured on other screens opened through ZRouter, and onUIResume reads them back into
 * pictures and videoPath. The submit button asks the controller to complete every row.
 * onCompleteResultCheck validates the collected state, and onComplete runs presenter.commit(0)
 * through the scan aspect. Click handlers report to the logging aspects before doing their own
 * work.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.button.ScanInputButton;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The presenter type named here is the one looked up in initView. The ItemUpdate fields are row
 * handles filled in onUICreate and must not be used before it runs.
 */
@MVP(IllegalLoadReportPresenter.class)
public class IllegalLoadReportFragment extends AbsScanFragmentV1 implements IllegalLoadReportContract.View {

    // Join point describing onComplete, handed to the scan aspect
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;

    static {
        // Built once per class, so every onComplete call reuses the same static join point part
        // and only makes a new dynamic join point.
        Factory factory = new Factory("IllegalLoadReportFragment.java", IllegalLoadReportFragment.class);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment", "", "", "",
                        "void"), 325);
    }

    // 第一个车签栏
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemFirstCarSign;
    // 第二个车签栏
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSecondCarSign;
    // 车牌
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    // 箱内照片
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    // 箱内视频
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickVideo;
    // 情况说明
    private ScanControllerV1.ItemUpdate<ScanInputLargeEdit> mItemMark;

    /**
     * Set in initView, and used by every row callback and dialog button below.
     */
    private IllegalLoadReportContract.Presenter mPresenter;

    /**
     * Starts empty, so onCompleteResultCheck rejects submission until a video path comes back
     * through the router bundle. clearData sets it to null.
     */
    private String videoPath = "";
    /**
     * Stays null until the camera screen returns a list. onCompleteResultCheck treats null and
     * empty the same way.
     */
    private List<String> pictures;

    @Override
    protected void initView(View view) {
        // Looked up before super.initView so the presenter is already assigned when the base class
        // builds the form.
        mPresenter = getMvp().getPresenter(IllegalLoadReportContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of add calls gives each row its position. Position 0 is the fixed, disabled
        // report-type row and 7 is the submit button; onUICreate uses positions 1 to 6, so
        // reordering rows means updating those indexes.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("上报类型")
                        .setValue("装载不规范举报")
                        .setEnable(false)
                        .setShowArrow(false))
                .add(new ScanInputEdit()
                        .setName("车  牌  号")
                        .setHint("请输入车牌或车挂")
                        .setMaxLength(15)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // The type is passed along so the presenter can skip its success
                                // feedback after a click.
                                mPresenter.carCodeComplete(mItemCarCode.getItem().getValue(), type);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("车  签  号")
                        .setHint("请输入车签号")
                        .setMaxLength(8)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // The third argument tells the presenter which tag row the value
                                // came from: true for the first, false for the second.
                                mPresenter.carSignComplete(mItemFirstCarSign.getItem().getValue(), type, true);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("车  签  号")
                        .setHint("请输入车签号")
                        .setMaxLength(8)
                        .setShowCheckBox(true)
                        .setCheck(true)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // The checkbox on the second tag row decides whether that row is
                                // required. Unchecking it disables the row, drops the second tag
                                // from the presenter, clears the row's value and result, and moves
                                // focus to the remark.
                                setCarSignEnable(item.check);
                                if (!item.check) {
                                    mPresenter.updateSecondCarSign(null);
                                    // checkRepeat is run on the thread pool, not on the thread
                                    // delivering the checkbox change.
                                    ThreadPoolManager.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.checkRepeat();
                                        }
                                    });

                                    // 清除车签号信息
                                    mItemSecondCarSign.getItem().setValue(null).setResult(null);
                                    mItemSecondCarSign.update();
                                    // 设置情况说明为焦点
                                    mItemMark.getItem().setFocus(true);
                                    mItemMark.update();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Passes false so the presenter treats this value as the second
                                // tag.
                                mPresenter.carSignComplete(mItemSecondCarSign.getItem().getValue(), type, false);
                            }
                        })
                )
                .add(new ScanInputPhoto()
                        .setName("箱内照片")
                        .setMaxCount(6)
                        .setShotCount(0)
                        .setOnArrowClick(new View.OnClickListener() {
                            // Join point describing this click, handed to the click aspect
                            private final JoinPoint.StaticPart clickPart;

                            {
                                Factory factory = new Factory("IllegalLoadReportFragment.java", getClass());
                                clickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment$4",
                                                "android.view.View", "v", "", "void"), 122);
                            }

                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP first. Then the camera
                                // screen opens with the current list (null before any capture) and
                                // a limit of 6, matching setMaxCount; the chosen list comes back
                                // under the "pictures" bundle key.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                        .with("config_pictures", pictures)
                                        .with("config_max_count", 6)
                                        .jump();
                            }
                        })
                )
                .add(new ScanInputPhoto()
                        .setName("箱内视频")
                        .setMaxCount(1)
                        .setShotCount(0)
                        .setImageId(R.drawable.image_take_video)
                        .setOnArrowClick(new View.OnClickListener() {
                            // Join point describing this click, handed to the click aspect
                            private final JoinPoint.StaticPart clickPart;

                            {
                                Factory factory = new Factory("IllegalLoadReportFragment.java", getClass());
                                clickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment$3",
                                                "android.view.View", "v", "", "void"), 133);
                            }

                            @Override
                            public void onClick(View v) {
                                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // Sends the current path so the video screen can show it. A new
                                // choice comes back under the "select_video" and "video_path" keys
                                // read in onUIResume.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.TakeVideoActivity")
                                        .with("video_path", videoPath)
                                        .jump();
                            }
                        })

                )
                .add(new ScanInputLargeEdit()
                        .setName("情况说明")
                        .setHint("可选填相关说明(120字以内)")
                        .setEditHeight(220)
                        .setMaxLength(120)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {

                            @Override
                            public void complete(int type) {
                                // The remark's result is just its typed text.
                                // onCompleteResultCheck never checks this row, so an empty remark
                                // does not block submission.
                                String markText = mItemMark.getItem().getValue();
                                mItemMark.getItem().setResult(markText);
                            }
                        })
                )
                .add(new ScanInputButton()
                        .setText("提交")
                        .setOnClickListener(new View.OnClickListener() {
                            // Join point describing this click, handed to the click aspect
                            private final JoinPoint.StaticPart clickPart;

                            {
                                Factory factory = new Factory("IllegalLoadReportFragment.java", getClass());
                                clickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment$1",
                                                "android.view.View", "v", "", "void"), 153);
                            }

                            @Override
                            public void onClick(View view) {
                                JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // Completing all rows is what leads to the form-level check and
                                // commit. Validation lives in onCompleteResultCheck rather than
                                // here.
                                getController().completeAll();
                            }
                        })
                );
    }

    @Override
    public void onUICreate() {
        // Indexes follow the add order in getScanUIBuilder.
        mItemCarCode = getController().getItemUpdate(1);
        mItemFirstCarSign = getController().getItemUpdate(2);
        mItemSecondCarSign = getController().getItemUpdate(3);
        mItemPickImage = getController().getItemUpdate(4);
        mItemPickVideo = getController().getItemUpdate(5);
        mItemMark = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        //箱内照片
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        // The stored list is replaced only when the bundle carries one, so returning from an
        // unrelated screen keeps the photos already chosen. The shot count is set to the list
        // size, e.g. 3 photos show 3 of 6.
        if (pictures != null) {
            this.pictures = pictures;
            mItemPickImage.getItem().setShotCount(this.pictures.size());
            mItemPickImage.update();
        }
        //箱内视频
        String selectVideo = (String) ZRouter.getInstance().getBundle().get("select_video");
        XLog.d("videoPath", "videoPath=" + videoPath);
        // The video path is read only when "select_video" is non-empty. An empty "video_path" then
        // resets the shot count to 0. For example, select_video "1" with video_path "" leaves
        // videoPath empty, and submission stays blocked.
        if (!TextUtils.isEmpty(selectVideo)) {
            videoPath = (String) ZRouter.getInstance().getBundle().get("video_path");
            if (!TextUtils.isEmpty(videoPath)) {
                mItemPickVideo.getItem().setShotCount(1);
                mItemPickVideo.update();
            } else {
                mItemPickVideo.getItem().setShotCount(0);
                mItemPickVideo.update();
            }
        }
    }

    /**
     * Enable and check are set together, so a disabled second tag row is also unchecked. Both
     * onCompleteResultCheck and checkRepeat read that check flag.
     */
    public void setCarSignEnable(boolean enable) {
        Log.e(TAG, "setCarSignEnable = >" + enable);
        mItemSecondCarSign.getItem().setEnable(enable).setCheck(enable);
        mItemSecondCarSign.update();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in order and stop at the first failure. Row checks rely on each row's
        // complete call, while photos and video are checked here with an error tone and toast. For
        // example: plate and first tag are done, the second tag is unchecked, there are 2 photos
        // and videoPath is empty; this returns false with the video message.
        if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        }
        if (!mItemFirstCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemFirstCarSign");
            return false;
        }

        // The second tag is required only while its checkbox is ticked.
        if (mItemSecondCarSign.getItem().isCheck() && !mItemSecondCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemSecondCarSign");
            return false;
        }

        if (pictures == null || pictures.size() == 0) {
            Log.e(TAG, "完成。。。mItemPickImage");
            showScanError("请选择或拍摄照片");
            return false;
        }

        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "完成。。。mItemPickVideo");
            showScanError("请选择或拍摄视频");
            return false;
        }

        return true;
    }

    // Body of onComplete, run by the scan aspect through IllegalLoadReportFragment$AjcClosure1
    static final void onComplete_aroundBody0(IllegalLoadReportFragment fragment, JoinPoint point) {
        // Commits with type 0; the retry dialog in showDialog commits with the type it was given
        // instead.
        fragment.mPresenter.commit(0);
    }

    @Override
    public void onComplete() {
        try {
            // Builds this call's join point and packs the fragment and join point into the
            // closure's state, in the order AjcClosure1.run reads them. ScanAOP.onScanComplete
            // decides when the body runs.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new IllegalLoadReportFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown inside the aspect, checked or not, is passed on unchanged without
            // wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public void showCarCodeResult(String desc) {
        // The presenter's description becomes the plate result too. A non-null result is what
        // marks the plate as done for checkRepeat.
        mItemCarCode.getItem().setDesc(desc).setResult(desc);
        mItemCarCode.update();
        mItemFirstCarSign.setFocus();
    }

    @Override
    public void setFirstCarSignResult(String result) {
        mItemFirstCarSign.getItem().setResult(result);
        // Focus skips the second tag row when it is unchecked and goes straight to the remark.
        if (mItemSecondCarSign.getItem().isCheck()) {
            mItemSecondCarSign.setFocus();
        } else {
            mItemMark.setFocus();
        }
    }


    @Override
    public void setSecondCarSignResult(String result) {
        mItemSecondCarSign.getItem().setResult(result);
        mItemMark.setFocus();
    }

    @Override
    public boolean checkRepeat() {
        // Returns true once every required row has a non-null result. With the second tag ticked,
        // plate "A" and first tag "1" but no second-tag result, this gives false; unticking the
        // second tag makes it true.
        boolean isRepeat = false;
        boolean hasCodeAndFirst = null != mItemCarCode.getItem().getResult()
                && null != mItemFirstCarSign.getItem().getResult();
        if (mItemSecondCarSign.getItem().isCheck()) {
            if (hasCodeAndFirst && null != mItemSecondCarSign.getItem().getResult()) {
                isRepeat = true;
            }
        } else {
            if (hasCodeAndFirst) {
                isRepeat = true;
            }
        }
        return isRepeat;
    }

    @Override
    public void showRepeatDialog(String errorReason) {
        // Falls back to a fixed message when the presenter gives no reason.
        String message = TextUtils.isEmpty(errorReason) ? "该车辆已经上报过异常,请勿重复操作" : errorReason;
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    // Join point describing this click, handed to the dialog aspect
                    private final JoinPoint.StaticPart clickPart;

                    {
                        Factory factory = new Factory("IllegalLoadReportFragment.java", getClass());
                        clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment$9",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 195);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only reports the click to the dialog aspect; the dialog has
                        // no other action here.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    @Override
    public void showDialog(String message, int type) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    // Join point describing this click, handed to the dialog aspect
                    private final JoinPoint.StaticPart clickPart;

                    {
                        Factory factory = new Factory("IllegalLoadReportFragment.java", getClass());
                        clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportFragment$10",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 213);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The commit runs on the thread pool with the type given to
                            // showDialog. Reporting to the aspect sits in finally, so it still
                            // happens if submitting the task throws.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.commit(type);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public String getCarSign(boolean isFirst) {
        // Returns the typed value, not the result the presenter set.
        if (isFirst) {
            return mItemFirstCarSign.getItem().getValue();
        } else {
            return mItemSecondCarSign.getItem().getValue();
        }
    }

    @Override
    public List<String> getPictures() {
        return pictures;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String getRemark() {
        return mItemMark.getItem().getValue();
    }

    @Override
    public void clearData() {
        //车牌
        mItemCarCode.getItem().setValue("").setDesc("").setResult(null);
        mItemCarCode.update();
        //第一个车签
        mItemFirstCarSign.getItem().setValue("").setResult(null);
        mItemFirstCarSign.update();
        //第二个车签
        mItemSecondCarSign.getItem().setValue("").setResult(null);
        mItemSecondCarSign.update();
        //箱内照片
        pictures.clear();
        mItemPickImage.getItem().setShotCount(pictures.size());
        mItemPickImage.update();
        //箱内视频
        videoPath = null;
        mItemPickVideo.getItem().setShotCount(0);
        mItemPickVideo.update();
        //情况说明
        mItemMark.getItem().setValue("");
        mItemMark.update();
    }

    @Override
    public void clearFirstCarSign() {
        //车牌
        mItemCarCode.getItem().setValue("").setDesc("").setResult(null);
        mItemCarCode.update();
        //第一个车签
        mItemFirstCarSign.getItem().setValue("").setResult(null);
        mItemFirstCarSign.update();
        //第二个车签
        mItemSecondCarSign.getItem().setValue("").setResult(null);
        mItemSecondCarSign.update();
    }


    @Override
    public int getFunctionType() {
        // This screen reports function type 0.
        return 0;
    }

    @Override
    public boolean onItemLongClick(int position, int click, TUploadPool data) {
        // Returning false means this screen does not handle long clicks on upload-pool entries.
        return false;
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        // No detail view and empty summary arrays; this screen does not describe upload-pool
        // entries.
        return null;
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return new String[0];
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }


    @Override
    public void showToast(String message) {
        getController().showToast(message);
    }

    @Override
    public void showSuccessToast(String message) {
        // Same as showToast but with the success style.
        getController().showToast(message, PDAToast.Action.SUCCESS);
    }

    @Override
    public void showScanError() {
        // Plays only the warning tone. The overload below also shows the message.
        setScanError();
    }

    @Override
    public void showScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void showScanSuccess() {
        setScanSuccess();
    }

    private void setScanError() {
        // Warning tone shared by both showScanError overloads and the photo and video checks.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        // Tone played by showScanSuccess.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        // Plays the repeat-scan tone.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
