/*
 * Collects one yellow-label irregularity record: a waybill number, a responsible site, up to six
 * waybill photos, up to six package photos and an optional note, then uploads it and saves it
 * locally. getScanUIBuilder lays out the form, and onUICreate binds the editable rows by position
 * into the mItem fields that every handler reads. Each row checks its own input when completed,
 * while site lookup goes to the presenter, which answers through updateNextSite. The submit button
 * re-checks every field and asks for confirmation. onComplete starts the image upload, and
 * insertData writes a TYellowBill row and resets the form through clearAll.
 */
package com.brivitro.pdaunity.module.function.center.misdeed;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;
import com.brivitro.pdaunity.component.db.manager.misdeed.YellowBillTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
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
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The MVP annotation names the presenter class; initView fetches that presenter from getMvp(), so
 * presenter is null until initView has run.
 */
@MVP(MisdeedRegisterPresenter.class)
public class MisdeedRegisterFragment extends AbsScanFragmentV1 implements MisdeedRegisterContract.View {

    /**
     * Receives site lookups and the image upload queue, and calls back into this view through the
     * contract methods below.
     */
    private MisdeedRegisterContract.Presenter presenter;

    // 1.运单号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    // 2.责任网点
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDueSite;
    // 3.面单图片
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemBillImage;
    // 4.外包装图片
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPackageImage;
    // 5.备注信息
    private ScanControllerV1.ItemUpdate<ScanInputLargeEdit> mItemRemark;

    /**
     * Each list holds the picture paths returned by the camera screen. showPictureNum replaces the
     * whole list reference rather than adding to it, and clearAll empties both lists after a
     * record is saved.
     */
    private List<String> billImageList = new ArrayList<>();     // 面单照片集合
    private List<String> packageImageList = new ArrayList<>();  // 外包装照片集合
    /**
     * 0 means no camera trip has been started yet, so showPictureNum ignores any returned pictures
     * until an arrow click sets -1 or 1.
     */
    private int isBillPic = 0;                                  // -1 - 面单照片  1 - 外包装照

    @Override
    protected void initView(View view) {
        // The presenter is fetched before super.initView, so it is already set when the base class
        // builds the UI and wires the handlers that call it.
        presenter = getMvp().getPresenter(MisdeedRegisterContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Rows are added in this order: 0 is the fixed read-only item, 1 is the waybill number, 2
        // the site, 3 and 4 the photo rows, 5 the note and 6 the submit button; onUICreate depends
        // on these positions.
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("项        目").setValue("黄标不规范").setEnable(false).setFocus(false))
                .add(new ScanInputEdit()
                        .setName("运  单  号")
                        .setHint("请输入/扫描运单号")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // An empty value only warns. A value that fails CheckRuleManager
                                // is wiped so the operator can rescan. Only a value that passes is
                                // stored as the result, and focus then moves on to the site row.
                                final String value = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("请输入/扫描运单号");

                                } else if (CheckRuleManager.getInstance().checkBillCode(value)) {
                                    mItemBillCode.getItem().setResult(value);
                                    mItemBillCode.update();
                                    /** 自动聚焦 **/
                                    mItemDueSite.setFocus();
                                } else {
                                    // Value and result are cleared together, so a rejected code
                                    // leaves no stale result for the later complete() check.
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();
                                    setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                }
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("责任网点")
                        .setHint("请输入/扫描责任网点")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Only the raw text and row position are passed on; the presenter
                                // fills the row through updateNextSite.
                                presenter.checkNextStation(mItemDueSite.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputPhoto()
                        .setName("面单照片")
                        .setMaxCount(6)
                        .setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                            @Override
                            public void complete(int position) {
                                // The shot count is set by showPictureNum from the returned list,
                                // so a row with no photos yet shows an error instead of storing a
                                // result.
                                if (mItemBillImage.getItem().getShotCount() <= 0) {
                                    setScanError("请先拍摄面单照片");
                                } else {
                                    // The result is the current list reference, which
                                    // showPictureNum may swap after another camera trip.
                                    mItemBillImage.getItem().setResult(billImageList);
                                }
                            }
                        })
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XLog.d(TAG, "OnArrowClick");
                                // Marks which list the next returned pictures belong to; -1 sends
                                // them to the waybill photo row in showPictureNum.
                                isBillPic = -1;
                                // Opens the camera screen with the current list and a limit of
                                // six, matching setMaxCount; the pictures come back through the
                                // router bundle and are read in onUIResume.
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                        .with("config_pictures", billImageList)
                                        .with("config_max_count", 6)
                                        .jump();
                            }
                        })
                )
                .add(new ScanInputPhoto()
                        .setName("外包装照")
                        .setMaxCount(6)
                        .setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                            @Override
                            public void complete(int position) {
                                if (mItemPackageImage.getItem().getShotCount() <= 0) {
                                    setScanError("请先拍摄外包装照片");
                                } else {
                                    mItemPackageImage.getItem().setResult(packageImageList);
                                }
                            }
                        })
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XLog.d(TAG, "OnArrowClick");
                                // 1 sends the returned pictures to the package photo row.
                                isBillPic = 1;
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                        .with("config_pictures", packageImageList)
                                        .with("config_max_count", 6)
                                        .jump();
                            }
                        })
                )
                .add(new ScanInputLargeEdit()
                        .setName("情况说明")
                        .setHint("请输入情况说明")
                        .setEditHeight(256)
                        .setMaxLength(500)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The note is optional: an empty value sets no result and raises
                                // no error, and only a non-empty value plays the success tone.
                                String value = mItemRemark.getItem().getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    mItemRemark.getItem().setResult(value);
                                    setScanSuccess();
                                }
                            }
                        })
                )
                .add(new ScanInputButton()
                        .setText("提交")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog only appears after every required field passes
                                // onCompleteResultCheck.
                                if (onCompleteResultCheck())
                                    showUploadCheckDialog();
                            }
                        })
                );
    }

    @Override
    public void onUICreate() {
        // Position 0 is skipped because the fixed item is never read or changed.
        mItemBillCode = getController().getItemUpdate(1);
        mItemDueSite = getController().getItemUpdate(2);
        mItemBillImage = getController().getItemUpdate(3);
        mItemPackageImage = getController().getItemUpdate(4);
        mItemRemark = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume() {
        // Runs on each resume, including the return from the camera screen, so the photo counts
        // follow what was shot.
        showPictureNum();
    }

    /***
     * 刷新拍摄照片返回的数据
     */
    private void showPictureNum() {
        // The cast is unchecked; the bundle value is assumed to be a list of path strings. A null
        // value (no pictures returned) leaves both rows unchanged.
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (pictures != null) {
            // Example: after tapping the package arrow, isBillPic is 1, so three returned paths
            // replace packageImageList and the package row shows 3.
            if (-1 == isBillPic) {
                billImageList = pictures;
                mItemBillImage.getItem().setShotCount(billImageList.size());
                mItemBillImage.update();
            } else if (1 == isBillPic) {
                packageImageList = pictures;
                mItemPackageImage.getItem().setShotCount(packageImageList.size());
                mItemPackageImage.update();
            }
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        XLog.d(TAG, " onCompleteResultCheck()");
        // Checks stop at the first failure, so at most one error is raised. The photo checks look
        // at the lists themselves rather than the rows' stored results.
        if (!mItemBillCode.complete()) {
            return false;
        } else if (!mItemDueSite.complete()) {
            return false;
        } else if (billImageList.isEmpty()) {
            setScanError("请先拍摄面单照片");
            return false;
        } else if (packageImageList.isEmpty()) {
            setScanError("请先拍摄外包装照片");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        XLog.d(TAG, " onComplete()");
        // The progress dialog stays open until completeEnd dismisses it and unlocks the
        // controller.
        getController().showInfiniteProgressDialog("上传中 。。。");
        // Only the waybill photo list is passed here; the package list stays available to the
        // presenter through packageImageList().
        presenter.uploadImageByQueue(billImageList);
    }

    @Override
    public void insertData() {
        XLog.d(TAG, " insertData()....");
        TYellowBill yellowBill = new TYellowBill();
        // The site code comes from the row value and the name from its description, both filled by
        // updateNextSite.
        yellowBill.setYellowBillCode(mItemBillCode.getItem().getValue());
        yellowBill.setSiteCode(mItemDueSite.getItem().getValue());
        yellowBill.setSiteName(mItemDueSite.getItem().getDesc());
        yellowBill.setUploadTime(TimeManager.getInstance().getTime());
        // An empty note is stored as an empty string; a non-empty note is trimmed.
        yellowBill.setRemark(TextUtils.isNotEmpty(mItemRemark.getItem().getValue()) ? mItemRemark.getItem().getValue().trim() : "");
        DatabaseManager.get(YellowBillTable.class).insert(yellowBill);
        // Resets the form only after the row has been inserted.
        clearAll();
    }

    /**
     * 清空数据
     */
    private void clearAll() {
        // Fields are cleared first, then completeEnd closes the progress dialog and unlocks the
        // controller, and focus returns to the waybill number for the next record.
        clearBillCode();
        clearNextSite();
        clearPickImage();
        clearPickImage1();
        clearGoodsInfo();
        completeEnd();
        // Clearing empties the list objects themselves, which may be the ones received from the
        // camera screen.
        billImageList.clear();
        packageImageList.clear();
        mItemBillCode.setFocus();
    }

    @Override
    public String billCode() {
        return mItemBillCode.getItem().getValue();
    }

    @Override
    public String siteCode() {
        return mItemDueSite.getItem().getValue();
    }

    @Override
    public String siteName() {
        return mItemDueSite.getItem().getDesc();
    }

    @Override
    public String remark() {
        // Unlike insertData, this trims without an emptiness check.
        return mItemRemark.getItem().getValue().trim();
    }

    @Override
    public List<String> billImageList() {
        // Returns the live list, not a copy, so the caller sees later changes.
        return billImageList;
    }

    @Override
    public List<String> packageImageList() {
        return packageImageList;
    }

    @Override
    public void completeEnd() {
        // Called at the end of clearAll, so every saved record also closes the progress dialog and
        // unlocks the controller.
        getController().dismissInfiniteProgressDialog();
        getController().unlock();
    }

    @Override
    public void setScanError(String msg) {
        // Logs the message, shows it as a toast and plays the warning tone.
        XLog.d(TAG, msg);
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        // The three ring helpers differ only in which tone type they play.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void updateNextSite(TSiteInfo tSiteInfo, int position) {
        // The row keeps the site code as its value, the full TSiteInfo as its result and the site
        // name as its description; the position argument is unused.
        mItemDueSite.getItem().setValue(tSiteInfo.getCode()).setResult(tSiteInfo).setDesc(tSiteInfo.getName());
        mItemDueSite.update();
    }

    @Override
    public void clearNextSite() {
        // Only the value and description are reset here.
        mItemDueSite.getItem().setValue("").setDesc("");
        mItemDueSite.update();
    }

    /***
     * 运单号清空
     */
    public void clearBillCode() {
        // Clears the result as well, so complete() on this row cannot pass until a new code is
        // checked.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    /***
     * 拍摄照片数量清空
     */
    private void clearPickImage() {
        // Resets only the displayed count; clearAll empties the list itself afterwards.
        mItemBillImage.getItem().setShotCount(0);
        mItemBillImage.update();
    }

    /***
     * 拍摄照片数量清空
     */
    private void clearPickImage1() {
        mItemPackageImage.getItem().setShotCount(0);
        mItemPackageImage.update();
    }

    /***
     * 备注清空
     */
    private void clearGoodsInfo() {
        mItemRemark.getItem().setValue("").setResult(null);
        mItemRemark.update();
    }

    /***
     * 信息核实提示
     */
    public void showUploadCheckDialog() {
        // The dialog cannot be dismissed by tapping outside it. Confirm asks the controller to
        // complete every row, and cancel only closes the dialog and leaves the form unchanged.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("数据将立即上传，是否已确认填写内容")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before completeAll runs.
                        getController().completeAll();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getFunctionType() {
        // Identifies this screen as the misdeed registration function.
        return FunctionType.Center.MISDEED_REGISTER;
    }

    @Override
    public boolean onItemLongClick(int i, int i1, TUploadPool tUploadPool) {
        // Long clicks on list rows are not handled here.
        return false;
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool tUploadPool) {
        // No detail view is provided for upload pool entries.
        return null;
    }

    @Override
    public String[] setupItemSimple(TUploadPool tUploadPool) {
        // Returns empty arrays, so no summary columns are supplied for this function.
        return new String[0];
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }
}
