/*
 * Runs a vehicle-dispatch scan screen. getScanUIBuilder lays out nine rows: next station, line,
 * origin sign, car code, car mount, batch number, surplus volume, car sign, and a tools row. Each
 * finished entry goes to the presenter. The presenter calls back the view methods below to fill,
 * clear, show, hide or focus rows, play tones and open dialogs. onUICreate takes the row handles
 * by position, so their indices must match the order of the add calls. addScanRecordToList and the
 * long-click delete keep the scanned list and the tools counter in step through mCountedIds, and
 * onCompleteResultCheck gates the final submit that onComplete hands to the presenter.
 */
package com.brivitro.pdaunity.module.function.center.sendcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * @description: 发车
 */
@MVP(SendCarPresenter.class)
public class SendCarFragment extends AbsScanFragmentV1 implements SendCarContract.View {

    /**
     * Set in initView and used by nearly every input callback and dialog button below to pass
     * entries and choices on.
     */
    private SendCarContract.Presenter mPresenter;

    /**
     * Handle to row 0 (next station); getItem() reaches the row's data, and the methods below
     * follow their changes with update() to redraw it.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    /**
     * Handle to row 1, the line selector, which is filled by picking from a list rather than by
     * typing.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemLineCode;
    /**
     * Handle to row 2, the origin sign, which is only enabled while its midway check box is
     * ticked.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemOriginSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    /**
     * Handles to rows 4 and 5 (car mount and batch number), which are hidden until
     * setCarMountDisplay, setBatchNumberDisplay or hand mode shows them.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarMount;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNumber;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSurplusVolume;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    /**
     * Handle to row 8, the tools row, whose count is the number of non-repeat records added on
     * this screen.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    protected void initView(View view) {
        // Assigned before super.initView so mPresenter is already set for anything the base class
        // runs from there.
        mPresenter = getMvp().getPresenter(SendCarContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row text and detail all come from factories keyed by getFunctionType, so the
        // three list views stay consistent for this function.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        // Wraps the factory's detail entries in a fresh ScanListDetail for each record.
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public void onUICreate() {
        // Indices 0 to 8 follow the order of the add calls in getScanUIBuilder; inserting or
        // moving a row there shifts every handle after it.
        mItemNextSite = getController().getItemUpdate(0);
        mItemLineCode = getController().getItemUpdate(1);
        mItemOriginSign = getController().getItemUpdate(2);
        mItemCarCode = getController().getItemUpdate(3);
        mItemCarMount = getController().getItemUpdate(4);
        mItemBatchNumber = getController().getItemUpdate(5);
        mItemSurplusVolume = getController().getItemUpdate(6);
        mItemCarSign = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);

        // Runs only after all handles are assigned, because initSite writes to mItemNextSite.
        initSite();
    }

    /**
     * 初始化目的地数据
     */
    private void initSite() {
        // The next station can arrive from the router bundle under "site_code"; when it is empty
        // the row is left for the user to scan.
        String nextSiteCode = (String) ZRouter.getInstance().getBundle().get("site_code");
        if (TextUtils.isEmpty(nextSiteCode)) return;
        mItemNextSite.getItem().setValue(nextSiteCode);
        mItemNextSite.update();
        // After the value is drawn, completion is queued through the controller, so a preset
        // station reaches nextSiteComplete the same way a typed one does, tagged TYPE_INPUT.
        getController().execute(new Runnable() {
            @Override
            public void run() {
                mItemNextSite.getItem().getOnComplete().complete(OnInputComplete.TYPE_INPUT);
            }
        });
    }

    @Override
    public void onUIResume() {
        // Checked on every resume: the bind screen opened from showNeedBindPosition can leave
        // "bind_result"; only the exact value "success" reports bindSuccess to the presenter.
        String result = (String) ZRouter.getInstance().getBundle().get("bind_result");
        if (result != null && TextUtils.equals(result, "success")) {
            mPresenter.bindSuccess();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                /********************************下一站*************************************/
                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setHint("请扫描下一站")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Passes the raw row text; showNextSiteInfo is the view method
                                // that later shows the resolved code and name.
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue());
                            }
                        }))
                /********************************线路*************************************/
                .add(new ScanInputSelect()
                        .setName("线    路")
                        .setShowDeleteButton(false)
                        .setResult(true)
                        .setDeleteButtonClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.cleanCarLine();
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                // A tap on the line row only asks the presenter to start
                                // selection; showCarLineSelectDialog is the view side that lists
                                // the choices.
                                mPresenter.selectCarLine();
                            }
                        }))
                /********************************原签号*************************************/
                .add(new ScanInputEdit()
                        .setName("原签号")
                        .setHint("勾选中途输入原签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheckBoxText("中途")
                        .setMaxLength(8)
                        .setCheck(false)
                        .setEnable(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int index, ScanInputEdit item) {
                                // Forwards the new check state; the presenter decides whether to
                                // show showOriginCarSignChangedDialog, which can confirm or undo
                                // the change.
                                mPresenter.setMidwayEnableAndChangeFocus(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.originSignComplete(mItemOriginSign.getItem().getValue());
                            }
                        }))
                /********************************车牌号*************************************/
                .add(new ScanInputEdit()
                        .setName("车牌号")
                        .setHint("请扫车头或车挂")
                        .setMaxLength(15)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Car code needs a next station first; without one a warning tone
                                // and dialog stop the entry before the presenter is called.
                                String nextSiteValue = mItemNextSite.getItem().getValue();
                                if (TextUtils.isEmpty(nextSiteValue)) {
                                    setScanError();
                                    getController().showDialog(new AlertDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("请先扫描下一站")
                                            .setPositiveButton("确定", null));
                                    return;
                                }

                                //如果勾选了中途发车,原签号为空，则提示
                                String originSign = mItemOriginSign.getItem().getValue();
                                // When midway is ticked, an empty origin sign also stops the car
                                // code entry; with midway unticked the origin sign is not looked
                                // at.
                                if (mItemOriginSign.getItem().isCheck() && TextUtils.isEmpty(originSign)) {
                                    setScanError();
                                    getController().showDialog(new AlertDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("当前已勾选中途车,请输入原签号")
                                            .setPositiveButton("确定", null));
                                    return;
                                }

                                // Only after both guards pass does the presenter get the next
                                // station and car code together.
                                mPresenter.carCodeComplete(nextSiteValue, mItemCarCode.getItem().getValue());
                            }
                        }))
                /********************************车挂号*************************************/
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("挂车需要扫车挂号")
                        .setMaxLength(10)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShow(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.carMountComplete(mItemCarMount.getItem().getValue());
                            }
                        }))
                /********************************批次号*************************************/
                .add(new ScanInputEdit()
                        .setName("批次号")
                        .setHint("物流车需要扫批次号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShow(false)
                        .setCheck(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.batchNumberComplete(mItemBatchNumber.getItem().getValue());
                            }
                        }))
                /********************************剩余仓*************************************/
                .add(new ScanInputEdit()
                        .setName("剩余仓")
                        .setDesc("荷载：")
                        .setValue("0")
                        .setMaxLength(8)
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                XLog.d(TAG,"mItemSurplusVolume.getItem().getValue()="+mItemSurplusVolume.getItem().getValue());
                                mPresenter.surplusVolumeComplete(mItemSurplusVolume.getItem().getValue());
                            }
                        }))
                /********************************车签号*************************************/
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setMaxLength(8)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue());
                            }
                        }))
                /********************************提示*************************************/
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public boolean onCompleteResultCheck() {
        Log.d(TAG, "哈哈=" + mItemOriginSign.getItem().check);
        // Rows are checked in a fixed order and the first failure returns false, so later rows are
        // not checked.
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        }

        // Car mount and batch number are checked only when they hold text; an empty hidden row
        // does not block completion.
        if (TextUtils.isNotEmpty(mItemCarMount.getItem().getValue()) && !mItemCarMount.complete()) {
            Log.e(TAG, "完成。。。mItemCarMount");
            return false;
        }
        if (TextUtils.isNotEmpty(mItemBatchNumber.getItem().getValue()) && !mItemBatchNumber.complete()) {
            Log.e(TAG, "完成。。。mItemBatchNumber");
            return false;
        }
        // The origin sign is checked only while midway is ticked. For example, with midway
        // unticked and a blank origin sign, the check goes straight on to the surplus volume.
        if (mItemOriginSign.getItem().isCheck() && !mItemOriginSign.complete()) {
            Log.e(TAG, "完成。。。mItemOriginSign");
            return false;
        }
        // Surplus volume and car sign must always complete, including the row's "0" default.
        if (!mItemSurplusVolume.complete()) {
            Log.e(TAG, "完成。。。mItemSurplusVolume");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }

        return true;
    }

    @Override
    public void onComplete() {
        // Hands the final submit to the presenter; the row checks live in onCompleteResultCheck.
        mPresenter.complete();
    }

    @Override
    public boolean onItemLongClick(final int count, final int position, final TUploadPool record) {
        // Asks for confirmation and names the record's car sign; the method returns true whichever
        // button is pressed.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车签号为：%s]的记录吗？", record.getCarSign()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list row and the tools counter change only when the presenter allows
                        // the delete, the counter only for a record counted here. A refused delete
                        // leaves both untouched.
                        if (mPresenter.canDoDelete(record)) {
                            getController().delete(count, position);
                            // remove returns true only for an id stored by addScanRecordToList.
                            // For example, with a count of 5, deleting a counted record shows 4,
                            // and deleting a repeat record leaves 5.
                            if (mCountedIds.remove(record.get_id())) {
                                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                mItemScanTools.update();
                            }
                        }
                    }
                }));
        return true;
    }

    @Override
    public void showNextSiteInfo(TSiteInfo siteInfo) {
        // Marks the station row as valid and replaces the scanned text with the site code, with
        // the site name as its description.
        mItemNextSite.getItem()
                .setResult(true)
                .setValue(siteInfo.getCode())
                .setDesc(siteInfo.getName());
        mItemNextSite.update();
    }

    @Override
    public void cleanLineCodeInput() {
        // A result of null clears the row's status instead of marking it failed.
        mItemLineCode.getItem()
                .setResult(null)
                .setValue(null);
        mItemLineCode.update();
    }

    @Override
    public void showLineCode(String lineCode) {
        mItemLineCode.getItem().setResult(true);
        mItemLineCode.getItem().setValue(lineCode);
        mItemLineCode.update();
    }

    @Override
    public void setLineDelButton(Boolean isFocus) {
        // No update() follows here, unlike the neighbouring view methods.
        mItemLineCode.getItem().setShowDeleteButton(isFocus);
    }

    @Override
    public void showCarLineSelectDialog(final String[] links) {
        // A null list is ignored and no dialog opens.
        if (links == null) return;
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setItems(links, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter gets the chosen index first; the row then shows
                                // the text at the same index of links.
                                mPresenter.carLineItemClick(which);
                                mItemLineCode.getItem().setResult(true);
                                mItemLineCode.getItem().setValue(links[which]);
                                mItemLineCode.update();
                                showSuccess();
                                setLineDelButton(true);
                            }
                        })
                        .setTitle("请选择线路")
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // AlertDialog also dismisses after an item is picked, so this
                                // listener runs on a pick as well as on cancel, unlocking the
                                // controller on every close and hiding the delete button.
                                getController().unlock();
                                setLineDelButton(false);
                            }
                        })
        );
    }

    @Override
    public void setOriginCarSignFocus() {
        // Focus goes to the origin sign while midway is ticked and to the car code otherwise.
        if (mItemOriginSign.getItem().isCheck()) {
            mItemOriginSign.setFocus();
        } else {
            mItemCarCode.setFocus();
        }
    }

    @Override
    public void setOriginSignEnable(boolean enable) {
        Log.e(TAG, "setOriginSignEnable = >" + enable);
        // Enabled and checked are set to the same value, so the row is never left enabled but
        // unticked by this call.
        mItemOriginSign.getItem().setEnable(enable).setCheck(enable);
        mItemOriginSign.update();
    }

    @Override
    public void cleanOriginSign() {
        mItemOriginSign.getItem().setValue(null).setResult(null);
        mItemOriginSign.update();
    }

    @Override
    public void setOriginSignFocus() {
        mItemOriginSign.getItem().setFocus(true);
        mItemOriginSign.update();
    }

    @Override
    public void showOriginCarSignChangedDialog() {
        // Both buttons settle the midway change that the presenter reported through this dialog.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("中途车状态会影响发车计划校验,确认取消/勾选 中途,录入原签号吗?\n取消/勾选 中途,会将已录入信息清空")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirm resets the presenter, clears every row from origin sign to car
                        // sign, and hides car mount and batch number.
                        mPresenter.resetData();
                        cleanOriginSign();
                        cleanCarCode();
                        cleanCarMount();
                        setCarMountDisplay(false);
                        cleanBatchNumber();
                        setBatchNumberDisplay(false);
                        cleanSurplusVolume();
                        cleanCarSign();
                        // Reapplies the current check state to both enabled and checked, then
                        // moves focus and tells the presenter the new midway state.
                        setOriginSignEnable(mItemOriginSign.getItem().isCheck());
                        setOriginCarSignFocus();
                        mPresenter.setMidwayEnable(mItemOriginSign.getItem().isCheck());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel sets the row to the opposite of its current check state. For
                        // example, a box just ticked (true) becomes unticked and disabled.
                        boolean b = mItemOriginSign.getItem().isCheck();
                        setOriginSignEnable(!b);
                        setOriginCarSignFocus();
                        mItemOriginSign.update();
                    }
                })
        );
    }

    @Override
    public void showOriginSign(String originSign) {
        // As in the other show methods, setting the result to true marks the row as accepted.
        mItemOriginSign.getItem().setValue(originSign).setResult(true);
        mItemOriginSign.update();
    }

    @Override
    public void setCarCodeFocus() {
        mItemCarCode.setFocus();
    }

    @Override
    public void showNotCarCodeInfoDialog() {
        // Informational only; nothing is cleared, so the unresolved car code stays in its row.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("未查询到车条码信息,可尝试以下2种方式解决:")
                .setMessage("1.重新登录巴枪,扫描车条码.\n2.前往设置-基础资料管理-车牌资料,先清空车牌资料再更新车牌资料,扫描车条码.")
                .setPositiveButton("确定", null));
    }

    @Override
    public void showCarTypeExceptionDialog() {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("请输入类型为牵引车头的车条码.")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // After a wrong vehicle type, the car code is cleared and refocused for a
                        // rescan.
                        cleanCarCode();
                        setCarCodeFocus();
                    }
                })
        );
    }

    @Override
    public void showCarCode(String carCode, String carName) {
        mItemCarCode.getItem().setValue(carCode).setDesc(carName).setResult(true);
        mItemCarCode.update();
        // Plays the success tone when a vehicle is resolved.
        setScanSuccess();
    }

    @Override
    public void cleanCarCode() {
        mItemCarCode.getItem().setValue(null).setDesc(null).setResult(null);
        mItemCarCode.update();
    }

    @Override
    public void cleanCarMount() {
        mItemCarMount.getItem().setValue(null).setDesc(null).setResult(null);
        mItemCarMount.update();
    }

    @Override
    public void setCarMountDisplay(boolean display) {
        // Redraws the row's visibility, then sets focus on the car mount when it is shown, or on
        // the surplus volume when it is hidden, skipping the hidden row.
        mItemCarMount.getItem().setShow(display);
        mItemCarMount.update();

        if (display) {
            mItemCarMount.getItem().setFocus(true);
        } else {
            mItemSurplusVolume.getItem().setFocus(true);
        }
    }

    @Override
    public void showCarMount(String carMount, String carMountName) {
        mItemCarMount.getItem().setValue(carMount).setDesc(carMountName).setResult(true);
        mItemCarMount.update();
    }

    @Override
    public void setBatchNumberDisplay(boolean display) {
        mItemBatchNumber.getItem().setShow(display);
        mItemBatchNumber.update();

        if (display) {
            mItemBatchNumber.getItem().setFocus(true);
        } else {
            mItemSurplusVolume.getItem().setFocus(true);
        }
    }

    @Override
    public void showBatchNumber(String batchNumber) {
        mItemBatchNumber.getItem().setValue(batchNumber).setResult(true);
        mItemBatchNumber.update();
    }

    @Override
    public void cleanBatchNumber() {
        mItemBatchNumber.getItem().setValue(null).setResult(null);
        mItemBatchNumber.update();
    }

    @Override
    public void setBatchNumberFocus() {
        mItemBatchNumber.getItem().setFocus(true);
        mItemBatchNumber.update();
    }

    @Override
    public void setSurplusVolume(String surplusVolume) {
        mItemSurplusVolume.getItem().setValue(surplusVolume).setResult(true);
        mItemSurplusVolume.update();
    }

    @Override
    public void cleanSurplusVolume() {
        // Clearing also resets the description to the bare label, dropping any load limit shown by
        // setMaxVolume.
        mItemSurplusVolume.getItem().setValue(null).setResult(null).setDesc("荷载：");
        mItemSurplusVolume.update();
    }

    @Override
    public void setSurplusVolumeFocus() {
        mItemSurplusVolume.getItem().setFocus(true);
        mItemSurplusVolume.update();
    }

    @Override
    public void setMaxVolume(String maxVolume) {
        // The limit is shown only when CheckRuleManager accepts it. For example, an accepted "35"
        // shows "荷载: 35"; a rejected value leaves the bare label.
        if (CheckRuleManager.getInstance().checkCarVolume(maxVolume)) {
            mItemSurplusVolume.getItem().setDesc("荷载: " + maxVolume);
        } else {
            mItemSurplusVolume.getItem().setDesc("荷载：");
        }
        mItemSurplusVolume.update();

    }

    @Override
    public void showCarSign(String carSign) {
        mItemCarSign.getItem().setValue(carSign).setResult(true);
        mItemCarSign.update();
    }

    @Override
    public void cleanCarSign() {
        mItemCarSign.getItem().setValue(null).setResult(null);
        mItemCarSign.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void showOriginSignEquleCarSignDialog() {
        // The warning tone plays before the dialog, as in the other failure dialogs.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("原签号和车签号不能相同")
                .setPositiveButton("确定", null));
    }

    @Override
    public void queryCarInfoFailureDialog() {
        // Offers three ways out: hand mode, a retry, or cancel, which clears only the car code.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("车辆信息查询失败,继续重试还是改为手动模式录入?")
                .setNegativeButton("手动录入", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Hand mode is set on the presenter first, then handModeRefresh clears the
                        // rows and shows the mount and batch rows for typing.
                        mPresenter.setHandMode(true);
                        handModeRefresh();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A retry repeats the lookup with the car code and next station now in
                        // their rows.
                        mPresenter.queryCarInfo(mItemCarCode.getItem().getValue(), mItemNextSite.getItem().getValue());
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cleanCarCode();
                    }
                })
        );
    }

    @Override
    public void showCarProjectFailureDialog() {
        setScanError();
        // The SEND_CAR_FORCE_REMIND switch decides whether the user may carry on without a
        // dispatch task; without it, only re-entry is offered.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_FORCE_REMIND)) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("还未在星河系统创建发车任务，是否继续扫描发车？")
                    .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Re-entry clears the presenter's car info and the mount, batch and
                            // car sign rows and hides mount and batch; the car code row itself
                            // keeps its value.
                            mPresenter.cleanCarInfo();
                            cleanCarMount();
                            setCarMountDisplay(false);
                            cleanBatchNumber();
                            setBatchNumberDisplay(false);
                            cleanCarSign();
                        }
                    })
                    .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Carrying on passes the current car code for the presenter to fill
                            // the later rows from.
                            mPresenter.setInputByCarInfo(mItemCarCode.getItem().getValue());
                        }
                    })
            );
        } else {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("还未在星河系统创建发车任务，无法进行发车扫描")
                    .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mPresenter.cleanCarInfo();
                            cleanCarMount();
                            setCarMountDisplay(false);
                            cleanBatchNumber();
                            setBatchNumberDisplay(false);
                            cleanCarSign();
                        }
                    })
            );
        }
    }

    /**
     * Unlike setCarMountDisplay and setBatchNumberDisplay, this shows both rows empty at once and
     * does not move focus.
     */
    private void handModeRefresh() {
        cleanCarCode();
        mItemCarMount.getItem().setValue(null).setResult(null);
        mItemCarMount.getItem().setShow(true);
        mItemCarMount.update();

        mItemBatchNumber.getItem().setValue(null).setResult(null);
        mItemBatchNumber.getItem().setShow(true);
        mItemBatchNumber.update();

        // The surplus volume and car sign are cleared so that nothing from the failed lookup
        // stays.
        cleanSurplusVolume();
        cleanCarSign();
    }

    @Override
    public void showLoadCarFailed(String message) {
        // Always shows the same fixed upload-failure text after the warning tone.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("装车记录上传失败")
                .setPositiveButton("确认", null));
    }

    @Override
    public void showNeedBindPosition(final TUploadPool entity, DialogInterface.OnClickListener cancelListener) {
        // Declining runs the listener passed in by the caller; binding opens the position-binding
        // screen.
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("当前操作为中途发车，如果有进行装车操作，请绑定小分队成员！")
                .setNegativeButton("不绑定", cancelListener)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Load-car records send the tail code and name with the TRUCK_SEND_SCAN
                        // type; all other records send their own scan type, car code and car
                        // number.
                        if (entity.getScanType() == ScanType.LOAD_CAR.getType()) {
                            ZRouter.getInstance()
                                    .build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                    .with("scan_type", ScanType.TRUCK_SEND_SCAN.getType() + "")
                                    .with("car_code", entity.getTailCode())
                                    .with("car_sign", entity.getCarSign())
                                    .with("car_num", entity.getTailName())
                                    .jump();
                        } else {
                            ZRouter.getInstance()
                                    .build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                    .with("scan_type", entity.getScanType() + "")
                                    .with("car_code", entity.getCarCode())
                                    .with("car_sign", entity.getCarSign())
                                    .with("car_num", entity.getCarNum())
                                    .jump();
                        }
                    }
                }));
        // Logged each time the prompt is shown, whichever button is later chosen.
        UMeng.event("PDA", "Function_Count", "中途发车人岗绑定-弹框提醒");
    }

    @Override
    public void showToast(String message) {
        // Thin wrappers that let the presenter reach the controller's toast and the tone helpers.
        getController().showToast(message);
    }

    @Override
    public void showError() {
        setScanError();
    }

    @Override
    public void showError(String message) {
        getController().showToast(message);
        setScanError();
    }

    @Override
    public void showSuccess() {
        setScanSuccess();
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean repeat) {
        // Every record is posted to the list, repeats included; only the tone, counter and car
        // sign handling differ.
        getController().postAdd(record);

        if (repeat) {
            // A repeat plays the repeat tone and neither stores the id nor changes the count, so
            // deleting it later cannot lower the count.
            setScanRepeat();
        } else {
            // A new record stores its id and raises the count, for example from 0 to 1, then
            // empties the car sign row for the next entry and plays the success tone.
            mCountedIds.add(record.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();
            mItemCarSign.getItem()
                    .setValue("")
                    .setResult(null);
            mItemCarSign.update();
            setScanSuccess();
        }
    }

    /**
     * The three tone helpers map scan outcomes to RingManager sounds: warning, success and repeat.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public int getFunctionType() {
        // This value keys the list header, row and detail factories used above.
        return FunctionType.Center.SEND_CAR_NEW;
    }
}
