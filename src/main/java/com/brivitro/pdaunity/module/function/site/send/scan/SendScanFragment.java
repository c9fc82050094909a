/*
 * Drives a site send-scan screen. It builds a seven-row scan form (shift, next site, car sign,
 * package code, eco bag, bill code, counter), hands each entered value to the presenter for
 * checking, and applies the presenter's callbacks back onto those rows. Row handles are fetched by
 * position in onUICreate, so their indexes must follow the order of the add calls in
 * getScanUIBuilder. The car sign and package checkboxes are persisted in SiteSendScanConfig
 * through TinySet and reapplied in onUIResume. The counter, the package count held in the package
 * row's description, and long-press deletion all stay in step with the upload pool table.
 */
package com.brivitro.pdaunity.module.function.site.send.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

@MVP(SendScanPresenter.class)
@CheckOwe(checkSendOwe = true)
public class SendScanFragment extends AbsScanFragmentV1 implements SendScanContract.View {

    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo; // 班次信息
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;// 下一站
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign; // 车签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;// 包号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;// 环保袋号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;// 运单号
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;// 扫描统计
    private SendScanContract.Presenter mPresenter;

    @Override
    protected void initView(View view) {
        // The presenter is fetched before super.initView because getScanUIBuilder and every row
        // callback dereference mPresenter, so it has to be set before any of them can run.
        mPresenter = getMvp().getPresenter(SendScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // loadDefaultData runs first because the shift row's value is read through
        // getClassesInfo().getName() a few lines below, so the default shift has to be loaded
        // before the builder is made.
        mPresenter.loadDefaultData();
        SiteSendScanConfig scanConfig = TinySet.get(SiteSendScanConfig.class);
        return new ScanUIBuilder().add(new ScanInputSelect()
                .setName("班    次")
                .setValue(mPresenter.getClassesInfo().getName())
                .setResult(mPresenter.getClassesInfo())
                .setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int i, ScanInputSelect scanInputSelect) {
                        // Opens a list dialog of shift names; selectClasses maps the picked index
                        // back to a shift object.
                        selectClasses(mPresenter.getClassesNames());
                    }
                })
                .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int i) {
                        // Completion only checks that a shift object is stored as the result; a
                        // displayed name without a result is rejected with a toast and warning
                        // tone.
                        if (mItemClassesInfo.getItem().getResult() == null) {
                            setScanError("班次不能为空");
                        }
                    }
                }))
                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int i) {
                                // The raw station text is not validated here; checking is left to
                                // the presenter, together with the row index i.
                                mPresenter.checkNextStation(mItemNextSite.getItem().getValue(), i);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int length, ScanInputEdit edit) {
                                // Reads, edits and writes back the persisted config so the
                                // checkbox state survives, since onUIResume reapplies
                                // isCarSignChecked each time.
                                SiteSendScanConfig carConfig = TinySet.get(SiteSendScanConfig.class);
                                carConfig.isCarSignChecked = edit.check;
                                TinySet.set(carConfig);
                                // setCarSignEnable sets the check flag as well, keeping enable and
                                // check equal for this row.
                                setCarSignEnable(edit.check);
                                if (edit.check) {
                                    mItemCarSign.getItem().setFocus(true);
                                    mItemCarSign.update();
                                } else {
                                    // Unticking wipes both text and result so no old car sign
                                    // stays attached, moves focus to the bill code row, and resets
                                    // the presenter's car sign with null.
                                    mItemCarSign.getItem().setValue(null).setResult(null);
                                    mItemCarSign.update();
                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                    //清除车签号检查结果
                                    mPresenter.updateCarSign(null);
                                }

                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int i) {
                                mPresenter.checkCarSign(mItemCarSign.getItem().getValue(), i);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("包袋号")
                        .setUnit("件")
                        .setEnable(false)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int length, ScanInputEdit edit) {
                                // Same persist-then-reapply pattern as the car sign box, using
                                // isPackageCodeChecked.
                                SiteSendScanConfig envelopeConfig = TinySet.get(SiteSendScanConfig.class);
                                envelopeConfig.isPackageCodeChecked = edit.check;
                                TinySet.set(envelopeConfig);
                                if (!edit.check) {
                                    // Unticking clears the package code, its count description and
                                    // its result, then also empties the eco bag row, and resets
                                    // the presenter's package with null.
                                    mItemPackageCode.getItem().setValue(null)
                                            .setDesc(null)
                                            .setResult(null);
                                    mItemPackageCode.update();
                                    mItemRFIDCode.getItem().setValue(null).setResult(null);
                                    mItemRFIDCode.update();
                                    //清除包号检查结果
                                    mPresenter.updatePackageCode(null);
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int i) {
                                // The package row is disabled for typing, so its value is set only
                                // by checkPackage; an empty value here means no package has been
                                // scanned into the bill code row yet.
                                if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                    setScanError("请输入包号");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("环保袋")
                        .setUnit("")
                        .setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // The eco bag row has no check of its own; it is filled only by
                            // checkIsNewRFIDPackage, showNewRFIDPackageDialog and updateRFIDCode.
                            @Override
                            public void complete(int i) {
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入单号或包号")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int i) {
                                // One field takes both bill numbers and package codes, as its hint
                                // says; the presenter receives the raw text and the row index.
                                mPresenter.checkBillCode(mItemBillCode.getItem().getValue(), i);
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));

    }

    /**
     * Enables the car sign field and ticks its box in one step, so within this method the field is
     * never enabled while unticked or disabled while ticked.
     */
    public void setCarSignEnable(boolean enable) {
        Log.e(TAG, "setCarSignEnable = >" + enable);
        mItemCarSign.getItem().setEnable(enable).setCheck(enable);
        mItemCarSign.update();
    }

    /**
     * 检测是否是新建包
     * 新的环保袋
     */
    @Override
    public void checkIsNewRFIDPackage(String rfidCode) {
        // Three cases: no eco bag yet, the same bag scanned again, or a different bag. Example:
        // current empty, scan R1, and the row shows R1, the bill field clears, the presenter gets
        // R1 and the OK tone plays. Current R1 and scan R1 gives a warning plus an "already
        // building" dialog. Current R1 and scan R2 asks whether to switch.
        if (TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {//首次
            mItemRFIDCode.getItem().setValue(rfidCode);
            mItemRFIDCode.update();
            //清除运单号
            mItemBillCode.getItem().setValue("");
            mItemBillCode.update();

            mPresenter.setRFIDCode(rfidCode);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else if (TextUtils.equals(mItemRFIDCode.getItem().getValue(), rfidCode)) {//与当前环保袋相同
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("环保袋(" + mItemRFIDCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming only clears the bill field; the current bag stays as it
                            // is.
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        }
                    }));
        } else {//新的环保袋
            // A different bag needs confirmation before it replaces the current one.
            setScanError();
            showNewRFIDPackageDialog(rfidCode);
        }
    }

    /**
     * 检测是否是新包
     * 新的包号
     */
    @Override
    public void checkIsNewPackage(final String packageCode) {
        // With no current package, the repeat check runs right away on the caller's thread. A
        // different current package asks first through showNewPackageDialog. The same package
        // gives a warning and an "already building" dialog. Example: current P1, scan P2 opens the
        // dialog; scan P1 gives the warning.
        if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue()) || !TextUtils.equals(mItemPackageCode.getItem().getValue(), packageCode)) {//不相同的情况
            if (!TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                showNewPackageDialog(packageCode);
                return;
            }
            // Reached only when no package is set yet, so no confirmation is asked.
            mPresenter.checkPackageRepeat(packageCode);
        } else {//相同情况
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("此包号(" + mItemPackageCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        }
                    }));
        }
    }

    @Override
    public void updateBillCode(String rfidCode) {
        // Stores the code as the bill row's result and resets its IME action to DONE before
        // refreshing the row.
        mItemBillCode.getItem().setResult(rfidCode);
        mItemBillCode.getItem().setAction(EditorInfo.IME_ACTION_DONE);
        mItemBillCode.update();
    }

    @Override
    public void updateRFIDCode(String rfidCode) {
        // Refreshes the eco bag row, then sets the bill row's result to the same code without
        // calling update on the bill row, so only its stored result changes.
        mItemRFIDCode.getItem().setValue(rfidCode);
        mItemRFIDCode.update();
        mItemBillCode.getItem().setResult(rfidCode);
    }

    //是否创建新的环保袋
    private void showNewRFIDPackageDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining keeps the current bag and just clears the bill field.
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the first-bag branch of checkIsNewRFIDPackage: show the
                        // bag, clear the bill field, pass the code to the presenter, play the OK
                        // tone.
                        mItemRFIDCode.getItem().setValue(code);
                        mItemRFIDCode.update();
                        //清除运单号
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();

                        mPresenter.setRFIDCode(code);
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    }
                });

        getController().showDialog(builder);
    }

    //是否创建新包
    private void showNewPackageDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否建新包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On yes, the repeat check is submitted to the shared thread pool instead
                        // of being called directly as it is in checkIsNewPackage.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.checkPackageRepeat(code);
                            }
                        });
                    }
                });
        getController().showDialog(builder);
    }

    //查询单个包号信息
    @Override
    public void checkPackage(String packageCode) {
        // The count comes from the database, not from the current description, so taking up an
        // existing package shows its stored record count. Example: three SEND_SCAN pool rows for
        // P1 give the description "3".
        int packageCount = getCreatePackageCount(packageCode);
        mItemPackageCode.getItem().setResult(packageCode);
        mItemPackageCode.getItem().setValue(packageCode);
        mItemPackageCode.getItem().setDesc("" + packageCount);
        mItemPackageCode.update();
        //播放成功提示音
        setScanSuccess();
        //清除运单号
        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();

        mItemRFIDCode.getItem().setValue("");
        mItemRFIDCode.update();
    }

    /**
     * 获取包内已扫发件记录数
     */
    private int getCreatePackageCount(String packageCode) {
        UploadPoolTable uploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
        // Counts only SEND_SCAN records whose package code matches exactly; a null list counts as
        // 0.
        List<TUploadPool> list = uploadPoolTable.findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType()));
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public int getFunctionType() {
        // The same type is passed to ScanSimpleFactory, ScanDetailFactory and
        // presenter.onComplete, so list rows and submission follow it.
        return FunctionType.Site.SEND_EXPRESS_SCAN;
    }

    @Override
    public void onUICreate() {
        // Indexes 0 to 6 mirror the add order in getScanUIBuilder (shift, next site, car sign,
        // package, eco bag, bill, counter); inserting or moving a row there requires renumbering
        // here.
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemNextSite = getController().getItemUpdate(1);
        mItemCarSign = getController().getItemUpdate(2);
        mItemPackageCode = getController().getItemUpdate(3);
        mItemRFIDCode = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        // Persisted display and checkbox settings are reapplied on every resume, and the car sign
        // field is enabled exactly when its box is ticked.
        SiteSendScanConfig config = TinySet.get(SiteSendScanConfig.class);
        //车签信息更新
        mItemCarSign.getItem().setShow(config.showCarSign)
                .setCheck(config.isCarSignChecked)
                .setEnable(config.isCarSignChecked);
        mItemCarSign.update();
        //环保带更新
        mItemRFIDCode.getItem().setShow(config.showPackageCode);
        mItemRFIDCode.update();
        //包号更新
        mItemPackageCode.getItem()
                .setShow(config.showPackageCode)
                .setHint("单号栏扫描带入")
                .setCheck(config.isPackageCodeChecked);
        mItemPackageCode.update();

        // Focus goes to the first row still needing input: next site if empty, else car sign if
        // shown, ticked and empty, else bill code.
        if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
            mItemNextSite.setFocus();
        } else if (config.showCarSign && config.isCarSignChecked && TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
            mItemCarSign.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Column headers for the simple list; the row values come from ScanSimpleFactory for this
        // function type.
        return new String[]{"运单号(RFID)", "包袋号", "车签号"};
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return ScanSimpleFactory.create(data, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail details = new ScanListDetail();
        details.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return details;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in a fixed order, and the method returns false at the first one that
        // fails; car sign and package are required only while their boxes are ticked. Example:
        // shift set and bill empty returns false without checking next site.
        if (!mItemClassesInfo.complete()) {
            Log.e(TAG, "完成。。。mItemClassesInfo");
            return false;
        }
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }
        if (mItemCarSign.getItem().isCheck() && !mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        if (mItemPackageCode.getItem().isCheck() && !mItemPackageCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        // Submission is left to the presenter, keyed by this screen's function type.
        mPresenter.onComplete(getFunctionType());
    }

    /**
     * 长按可删除未上传数据
     */
    @Override
    public boolean onItemLongClick(int page, final int index, final TUploadPool selectItem) {
        // The record is matched by bill code; for a record with an empty bill code, both the
        // message and the filter switch to its package code.
        String msg = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", selectItem.getBillCode());
        WhereCondition billCondition = TUploadPoolDao.Properties.BillCode.eq(selectItem.getBillCode());
        if (TextUtils.isEmpty(selectItem.getBillCode())) {
            msg = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", selectItem.getPackageCode());
            billCondition = TUploadPoolDao.Properties.PackageCode.eq(selectItem.getPackageCode());
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final WhereCondition finalCondition = billCondition;

        new AlertDialog
                .Builder(getContext())
                .setTitle("警告")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //数据上传中
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }

                        // The pool row is looked up again at click time, so its current upload
                        // state decides whether deletion is allowed, not the state shown in the
                        // list.
                        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(selectItem.getScanType()), finalCondition);
                        //已上传的数据不可删除
                        if (uploadPool != null && uploadPool.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }
                        // The pool task is removed first, then the list row at page and index.
                        PDAUploadManager.getInstance().removeTask(uploadPool);
                        getController().delete(page, index);
                        //删除时查找是否绑定了环保袋
                        if (selectItem.getRfidCode() != null) {
                            TUploadPool envelopePool = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(selectItem.getRfidCode()));
                            if (envelopePool != null && envelopePool.getUploadState().intValue() == UploadState.NOT_UPLOAD.getType()) {
                                PDAUploadManager.getInstance().removeTask(envelopePool);
                            }
                        }

                        // The counter drops by one for each deleted record.
                        decrementCount();

                        // Package counts are recomputed from the database for records with a
                        // package code, except BIG_NUM_SEND_SCAN records, which skip this.
                        if (!TextUtils.isEmpty(selectItem.getPackageCode())) {
                            if (selectItem.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType()) {
                                decreseUpdatePackageCount(selectItem.getPackageCode());
                            }
                        }
                    }
                })
                .show();
        // Returning true marks the long press as handled.
        return true;
    }

    //更新下一站
    @Override
    public void updateNextSite(TSiteInfo siteInfo, int resultStatus) {
        // Stores the resolved site and shows its name as the description; siteInfo is
        // dereferenced, so a null value would throw here.
        mItemNextSite.getItem().setResult(siteInfo).setDesc(siteInfo.getName());
        mItemNextSite.update();

        // For any status other than 3, the success tone plays and focus moves to car sign when
        // that row is shown and ticked, otherwise to bill code; status 3 changes neither.
        if (resultStatus != 3) {
            setScanSuccess();
            if (mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck()) {
                mItemCarSign.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        }
    }

    @Override
    public void clearNextSite() {
        // Clears the text and the site name; the stored result is left as it is.
        mItemNextSite.getItem().setValue("").setDesc("");
        mItemNextSite.update();
    }

    //更新车签号
    @Override
    public void updateCarSign(String carSign, int status) {
        // The result is set to the field's current text, focus moves to bill code for every
        // status, and the success tone is skipped when status is 3.
        mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
        mItemBillCode.setFocus();
        if (status != 3) {
            setScanSuccess();
        }
    }

    @Override
    public void setScanError(String msg) {
        // Toast plus warning tone; the private overload below plays only the tone.
        getController().showToast(msg);
        setScanError();
    }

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
    public void incrementCount() {
        // The count is a long held by the counter row; no bound is applied.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void clearRFIDCode() {
        mItemRFIDCode.getItem().setValue("").setResult(null);
        mItemRFIDCode.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount();
        // No floor at zero is applied to the count.
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public int updatePackageCount() {
        int packageCount;
        try {
            // Adds one to the count held in the package description. A null or non-numeric
            // description makes Integer.valueOf throw, and the count restarts at 0. Example: "4"
            // becomes 5, which is stored and returned; null gives 0.
            packageCount = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            packageCount = 0;
        }

        mItemPackageCode.getItem().setDesc(packageCount + "");
        mItemPackageCode.update();
        return packageCount;
    }

    private void selectClasses(final String[] classes) {
        // A null array opens no dialog.
        if (classes == null) return;
        getController().showDialog(new AlertDialog
                .Builder(getContext())
                .setItems(classes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the names array, so this relies on
                        // getClassesInfo(which) indexing the same list as getClassesNames.
                        TClassesInfo classesInfo = mPresenter.getClassesInfo(which);
                        mItemClassesInfo.getItem().setResult(classesInfo);
                        mItemClassesInfo.getItem().setValue(classes[which]);
                        mItemClassesInfo.update();
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // unlock is called on every dismissal, whether by picking an item or by
                        // cancelling.
                        getController().unlock();
                    }
                }));
    }

    @Override
    public void showCarSignUseDialog(String carSign) {
        // Plays the repeat tone; OK clears the car sign text but not its result.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSign))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarSign.getItem().setValue("");
                        mItemCarSign.update();
                    }
                }));
    }

    @Override
    public boolean packageCodeEnable() {
        // Both enable checks need the row shown and ticked, while rfidCodeShow only needs it
        // shown.
        return mItemPackageCode.getItem().isShow() && mItemPackageCode.getItem().isCheck();
    }

    @Override
    public boolean carSignEnable() {
        return mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck();
    }

    @Override
    public boolean rfidCodeShow() {
        return mItemRFIDCode.getItem().isShow();
    }

    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void clearBillResult() {
        // Only the result is cleared and update is not called, unlike clearBillCode, which also
        // clears the text and refreshes.
        mItemBillCode.getItem().setResult(null);
    }

    public void decreseUpdatePackageCount(String packageCode) {
        // After a deletion, the package's SEND_SCAN records are recounted through countBill.
        int packageCount = (int) DatabaseManager.get(UploadPoolTable.class).countBill(ScanType.SEND_SCAN.getType(), packageCode);
        // The description is refreshed only when this package is the one currently displayed.
        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem().setDesc(packageCount + "");
            mItemPackageCode.update();
        }

        // When no send records remain, the package's own BIG_NUM_SEND_SCAN record that is not yet
        // UPLOADED is removed too. Example: deleting the last item of P1 drops the count to 0 and
        // removes the P1 package record.
        if (packageCount == 0) {
            TUploadPool packageInfo = DatabaseManager.get(UploadPoolTable.class)
                    .findOne(
                            ScanType.BIG_NUM_SEND_SCAN,
                            TUploadPoolDao.Properties.PackageCode.eq(packageCode),
                            TUploadPoolDao.Properties.UploadState.notEq(UploadState.UPLOADED.getType()));
            PDAUploadManager.getInstance().removeTask(packageInfo);
        }
    }
}
