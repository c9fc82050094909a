/*
 * Shows the scrap form and connects it to the presenter. getScanUIBuilder builds three rows: a
 * preset type selector, a photo row that opens the camera screen, and an RFID field. onUICreate
 * keeps handles to those rows by position. On each resume, picture paths from the router bundle
 * are passed to the presenter and the row's photo count is updated. On completion, a missing
 * picture list triggers a confirmation dialog before uploading. The presenter reports back through
 * the View callbacks, which update rows, toasts, tones and dialogs.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.scrap;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.annotation.AlertDialogInfo;
import com.brivitro.lib.aspectj.collection.annotation.ScanComplete;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

@MVP(BagScrapPresenter.class)
public class BagScrapFragment extends AbsScanFragmentV1 implements BagScrapContract.View {

    /**
     * Assigned in onContinueCreate, and every callback below uses it without a null check.
     */
    private BagScrapContract.Presenter mPresenter;
    /**
     * The three row handles are filled in onUICreate at positions 2, 1 and 0, matching the order
     * of the add calls.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBag;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemScrapType;


    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mPresenter = getMvp().getPresenter(BagScrapContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of these add calls fixes the row indices used in onUICreate. Inserting or
        // reordering a row means those indices must be changed too.
        return new ScanUIBuilder()
                .add(
                        new ScanInputSelect()
                                .setName("申诉类型")
                                .setValue("核准报废")
                                .setResult("核准报废")
                                .setClick(new OnInputClick<ScanInputSelect>() {
                                    // Both handlers on the type row do nothing, so the row keeps
                                    // its preset value and result.
                                    @Override
                                    public void click(int index, ScanInputSelect item) {
                                    }
                                })
                                .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                                    @Override
                                    public void complete(int index) {

                                    }
                                }))
                .add(
                        new ScanInputPhoto()
                                .setName("拍    照")
                                .setMaxCount(4)
                                .setShotCount(0)
                                .setOnArrowClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the presenter's current picture list (null before
                                        // any photos are taken) and a cap of 4, the same as
                                        // setMaxCount(4). showPictureNum later reads the router
                                        // bundle's "pictures" entry when the screen resumes.
                                        ZRouter.getInstance()
                                                .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                                .with("config_pictures", mPresenter.getPictureList())
                                                .with("config_max_count", 4)
                                                .jump();
                                    }
                                }))
                .add(
                        new ScanInputEdit()
                                .setName("RFID")
                                .setHint("请输入")
                                .setFocus(true)
                                .setAction(EditorInfo.IME_ACTION_DONE)
                                .setShowDoneButton(true)
                                .setDoneButtonText("添加")
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    @Override
                                    public void complete(int index) {
                                       // Sends the field's raw text to rfidComplete, which replies
                                       // with either setBagCheckSuccess or setScanError.
                                       mPresenter.rfidComplete(mItemBag.getItem().getValue());
                                    }
                                }));
    }

    @Override
    public void onUICreate() {
        // Positions 0, 1 and 2 correspond to the select, photo and edit rows, in the order they
        // were added.
        mItemScrapType = getController().getItemUpdate(0);
        mItemPickImage = getController().getItemUpdate(1);
        mItemBag = getController().getItemUpdate(2);
    }

    @Override
    public void onUIResume() {
        showPictureNum();
    }

    private void showPictureNum() {
        // This is an unchecked cast. When the entry is null, the presenter's list and the shown
        // count are left as they were. For example, three stored paths set the shot count to 3.
        List<String> fileNames = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (fileNames != null) {
            mPresenter.setPictureList(fileNames);
            // The count is read back from the presenter, which holds the same list object that was
            // just passed in.
            mItemPickImage.getItem().setShotCount(mPresenter.getPictureList().size());
            mItemPickImage.update();
        }
    }


    @Override
    public boolean onCompleteResultCheck() {
        // Only the RFID row is consulted here; the photo and type rows are not checked.
        return mItemBag.complete();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.RECYCLE_BAG_SCRAP_SACN;
    }

    @Override
    @ScanComplete
    public void onComplete() {
        // With no pictures, the user must confirm first, and the upload then goes through
        // continueUpload on the thread pool. With pictures, upload runs directly on the current
        // thread.
        if (mPresenter.getPictureList() == null || mPresenter.getPictureList().size() == 0) {
            showNoPictureDailog();
            return;
        }
        mPresenter.upload();
    }

    @Override
    public void showNoPictureDailog() {
        // The "否" button has a null listener, so it only closes the dialog and nothing is
        // uploaded.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("未拍照，是否继续上传？")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @AlertDialogInfo
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueUpload();
                    }
                }));
    }

    @Override
    public void setBagCheckSuccess(String barCode) {
        // Shows the validated code as the RFID row's result.
        mItemBag.getItem().setResult(barCode);
        mItemBag.update();
    }

    @Override
    public void clearImage() {
        // Resets only the row display. The presenter empties its own list in deleteIamge before
        // calling this.
        mItemPickImage.getItem().setShotCount(0).setResult(null);
        mItemPickImage.update();

    }

    @Override
    public void clearEditText() {
        // Called after a successful upload so the next bag starts with an empty field and no
        // result.
        mItemBag.getItem().setValue("").setResult(null);
        mItemBag.update();
    }

    @Override
    public void setScanError() {
        // Used both for empty input and for a failed rule check, and plays the warning tone as
        // well as showing the toast.
        showMassage("RFID校验失败,请注销重新登录后重试");
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showMassage(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void showDialog(String massage) {
         // The presenter shows this after a failed upload. Choosing "是" calls upload again with
         // the same rfid and pictures, because files are deleted only after a success.
         getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage(massage)
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @AlertDialogInfo
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            continueUpload();
                        }
                    }));
    }

    private void continueUpload(){
        // upload reads the response straight after execute(), so the progress dialog stays open
        // for the whole request and is dismissed once upload returns.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                showUploadDialog();
                mPresenter.upload();
                dismissUploadDialog();
            }
        });
    }

    @Override
    public void showUploadDialog() {
        getController().showProgressDialog();
    }

    @Override
    public void dismissUploadDialog() {
        getController().dismissProgressDialog();
    }

    @Override
    public void onUploadSuccess() {
        // Plays the scan-OK tone together with the success toast.
        getController().showToast("上传成功", PDAToast.Action.SUCCESS);
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * This hook and the three below supply nothing: no header, no columns, no detail and no
     * long-click handling.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return new String[0];
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        return null;
    }

    @Override
    public boolean onItemLongClick(int position, int code, TUploadPool item) {
        return false;
    }
}
