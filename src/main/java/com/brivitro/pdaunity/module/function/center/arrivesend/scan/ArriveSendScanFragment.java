/*
 * Runs the center arrive-send scan screen: it builds a twelve-row scan form, keeps that form in
 * step with saved settings and the scale connection, and acts as the View half of a presenter
 * contract. getScanUIBuilder adds the rows in a fixed order, and onUICreate fetches their
 * ItemUpdate handles by the same positions 0 to 11, so the two lists must change together. Row
 * completions pass values to the presenter, which validates them and calls back here to fill
 * fields, move focus, play sounds or show dialogs. State shared across calls includes the row
 * handles, the parallel positionInfos and mJobTypeNames arrays, the Bluetooth flags, and settings
 * and team bindings stored through TinySet. A long press on a list row deletes the matching arrive
 * and send upload tasks, but only while neither has been uploaded.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.jobbind.ArriveSendJobType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.dialog.DialogUtils;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.jobbind.FilePackageBindInfo;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveSendConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * View for ArriveSendScanContract, with the presenter bound by the annotation and fetched in
 * onContinueCreate; it also receives local-server verification results once onUICreate registers
 * it, and onDestroy unregisters it.
 */
@MVP(ArriveSendScanPresenter.class)
public class ArriveSendScanFragment extends AbsWeightScanFragmentV1 implements ArriveSendScanContract.View, LocalIPManager.VerifyLocalIPCallback {
    /**
     * Guards onForeground so that a second document-package upload is not started while one is
     * pending; it is set true just before uploadDocumentPackage and cleared by the presenter
     * through setisTeamUploading or by either button of showTeamTipDialog.
     */
    private boolean isTeamUploading;
    /**
     * Row handles stay null until onUICreate assigns them by index, so any callback that can run
     * earlier, such as setWeight, must check them first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBigPen;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemWeight;
    /**
     * Dialog labels for the job row, index-aligned with positionInfos so that a tapped index i
     * maps to positionInfos.get(i).
     */
    private String[] mJobTypeNames;
    private ArriveSendScanContract.Presenter mPresenter;
    private List<TPositionInfo> positionInfos;
    /**
     * Lower bound applied to the weight when the goods type is 文件. It is read once at creation, so
     * a changed minimum takes effect only in a new fragment.
     */
    private double miniWeight;
    /**
     * Stays true until onUIResume finds connect_result "success" in the router bundle; while it is
     * true, pressing the 蓝牙 button re-arms jumpBleSetting so the Bluetooth settings screen can
     * open again.
     */
    private boolean needJump = true;
    /**
     * One-shot flag that toConnectWeight clears after it opens the Bluetooth settings screen, so
     * that screen is not reopened on every resume until something re-arms the flag.
     */
    private boolean jumpBleSetting = true;

    @Override
    protected boolean needScreenOn() {
        return true;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Starts with scale auto-connection off; onUIResume later sets it from the showWeight
        // setting before it calls toConnectWeight.
        this.isNeedConnect = false;
        this.mPresenter = getMvp().getPresenter(ArriveSendScanContract.Presenter.class);
        this.miniWeight = getMiniWeight();
    }

    /**
     * Takes a scale reading from the base class and shows it in the weight row, marking the source
     * as "1" where the manual dialog uses "0". The result is parsed back from the displayed string
     * with 0.0 as the fallback.
     */
    @Override
    protected void setWeight(double weight) {
        super.setWeight(weight);
        // Readings can arrive before onUICreate has fetched the row handles; without this check
        // the calls below would act on null handles.
        if (this.mItemItemType == null || this.mItemWeight == null) {
            return;
        }
        this.mPresenter.setOriginalWeight(weight);
        this.mPresenter.setWeightSource("1");
        // For 文件 goods the reading is raised to miniWeight: with miniWeight at 0.2, a reading of
        // 0.05 shows "0.2" and stores 0.2, while a reading of 0.35 is kept as it is.
        if (TextUtils.equals(((TGoodsInfo) this.mItemItemType.getItem().getResult()).getName(), "文件")) {
            this.mItemWeight.getItem().setValue(weight < this.miniWeight ? "" + this.miniWeight : String.valueOf(weight)).setResult(Double.valueOf(ValueUtils.parseDouble(this.mItemWeight.getItem().getValue(), 0.0d)));
            this.mItemWeight.update();
            return;
        }
        this.mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(Double.valueOf(ValueUtils.parseDouble(this.mItemWeight.getItem().getValue(), 0.0d)));
        this.mItemWeight.update();
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnect) {
        // A connected scale disables manual entry. The done-button text doubles as the mode flag
        // that the weight row's done handler compares against "蓝牙".
        setWeightEnable(!isConnect);
    }

    /**
     * With enable true the button reads "蓝牙" and the row can be tapped for manual entry; with
     * enable false the button reads "手输" and taps are ignored.
     */
    private void setWeightEnable(boolean enable) {
        if (enable) {
            this.mItemWeight.getItem().setDoneButtonText("蓝牙");
            this.mItemWeight.getItem().setClickable(true);
        } else {
            this.mItemWeight.getItem().setDoneButtonText("手输");
            this.mItemWeight.getItem().setClickable(false);
        }
        this.mItemWeight.update();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // loadDefaultData must run before the rows are built, because the goods and shift rows
        // take their starting value and result from the presenter's defaults, and initJobTypeList
        // fills the arrays that the job dialog reads.
        this.mPresenter.loadDefaultData();
        CenterArriveSendConfig centerArriveSendConfig = TinySet.get(CenterArriveSendConfig.class);
        initJobTypeList();
        // Goods-type row (index 0); its result is a TGoodsInfo that setWeight, showWeightDialog
        // and setMiniWeightForFile read by casting.
        return new ScanUIBuilder().add(new ScanInputSelect().setName("物    品").setValue(this.mPresenter.getItemType().getName()).setResult(this.mPresenter.getItemType()).setClick(new OnInputClick<ScanInputSelect>() {
            @Override
            public void click(int position, ScanInputSelect item) {
                ArriveSendScanFragment.this.selectItemType(ArriveSendScanFragment.this.mPresenter.getItemTypeNames());
            }
        })).add(new ScanInputSelect().setName("班    次").setValue(this.mPresenter.getClassesInfo().getName()).setResult(this.mPresenter.getClassesInfo()).setClick(new OnInputClick<ScanInputSelect>() {
            @Override
            public void click(int position, ScanInputSelect item) {
                ArriveSendScanFragment.this.selectClasses(ArriveSendScanFragment.this.mPresenter.getClassesNames());
            }
        })).add(new ScanInputSelect().setName("岗    位").setValue("").setResult(null).setShowDoneButton(false).setDoneButtonText("小分队").setOnDoneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity").with("scan_type", ScanType.SEND_SCAN.getType() + "").with("is_start", false).jump();
            }
        }).setClick(new OnInputClick<ScanInputSelect>() {
            @Override
            public void click(int position, ScanInputSelect item) {
                ArriveSendScanFragment.this.selectJobType(position, item);
            }
        }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
            @Override
            public void complete(int type) {
                if (((TPositionInfo) ArriveSendScanFragment.this.mItemJobInfo.getItem().getResult()) == null) {
                    ArriveSendScanFragment.this.setScanError("岗位不能为空");
                }
            }
        })).add(new ScanInputEdit().setName("上一站").setHint("请输入").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                if (TextUtils.isEmpty(ArriveSendScanFragment.this.mItemLastSite.getItem().getValue())) {
                    ArriveSendScanFragment.this.setScanError();
                    ArriveSendScanFragment.this.getController().showToast("请输入上一站");
                } else {
                    ArriveSendScanFragment.this.mPresenter.lastSiteComplete(ArriveSendScanFragment.this.mItemLastSite.getItem().getValue(), type);
                }
            }
        })).add(new ScanInputEdit().setName("大头笔").setDesc("包名：").setFocus(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                if (TextUtils.isEmpty(ArriveSendScanFragment.this.mItemBigPen.getItem().getValue())) {
                    return;
                }
                ArriveSendScanFragment.this.mPresenter.queryMarkInfos(ArriveSendScanFragment.this.mItemBigPen.getItem().getValue());
            }
        })).add(new ScanInputEdit().setName("下一站").setHint("请输入").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                if (TextUtils.isEmpty(ArriveSendScanFragment.this.mItemNextSite.getItem().getValue())) {
                    ArriveSendScanFragment.this.setScanError();
                    ArriveSendScanFragment.this.getController().showToast("请输入下一站");
                } else {
                    ArriveSendScanFragment.this.mPresenter.nextSiteComplete(ArriveSendScanFragment.this.mItemNextSite.getItem().getValue(), type);
                }
            }
        })).add(new ScanInputEdit().setName("车签号").setHint("请输入车签号").setInputType(InputType.TYPE_CLASS_NUMBER).setShowCheckBox(true).setCheck(false).setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
            @Override
            public void check(int position, ScanInputEdit item) {
                CenterArriveSendConfig centerArriveSendConfig2 = TinySet.get(CenterArriveSendConfig.class);
                centerArriveSendConfig2.carSignCheck = item.check;
                TinySet.set(centerArriveSendConfig2);
                ArriveSendScanFragment.this.setCarSignEnable(item.check);
                if (item.check) {
                    ArriveSendScanFragment.this.mItemCarSign.getItem().setFocus(true);
                    ArriveSendScanFragment.this.mItemCarSign.update();
                    return;
                }
                ArriveSendScanFragment.this.mItemCarSign.getItem().setValue(null).setResult(null);
                ArriveSendScanFragment.this.mItemCarSign.update();
                ArriveSendScanFragment.this.mItemBillCode.getItem().setFocus(true);
                ArriveSendScanFragment.this.mItemBillCode.update();
            }
        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                ArriveSendScanFragment.this.mPresenter.carSignComplete(ArriveSendScanFragment.this.mItemCarSign.getItem().getValue(), type);
            }
        })).add(new ScanInputSelect().setName("重    量").setClick(new OnInputClick() {
            @Override
            public void click(int position, Object item) {
                ArriveSendScanFragment.this.showWeightDialog();
            }
        }).setShowDoneButton(true).setDoneButtonText("蓝牙").setOnDoneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("蓝牙", ArriveSendScanFragment.this.mItemWeight.getItem().getDoneButtonText())) {
                    ArriveSendScanFragment.this.isNeedConnect = true;
                    // Re-arms the settings jump only while no successful connection has been
                    // reported back, so one press can open Bluetooth settings again.
                    if (ArriveSendScanFragment.this.needJump) {
                        ArriveSendScanFragment.this.jumpBleSetting = true;
                    }
                    ArriveSendScanFragment.this.toConnectWeight();
                    return;
                }
                // Text other than "蓝牙" means the scale is connected, so pressing switches back to
                // manual mode and allows a later settings jump.
                ArriveSendScanFragment.this.isNeedConnect = false;
                ArriveSendScanFragment.this.jumpBleSetting = true;
                ArriveSendScanFragment.this.disconnect();
            }
        }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
            @Override
            public void complete(int type) {
                String value = ArriveSendScanFragment.this.mItemWeight.getItem().getValue();
                ArriveSendScanFragment.this.mPresenter.checkWeight(value, type);
            }
        })).add(new ScanInputEdit().setName("包袋号").setUnit("件").setEnable(false).setCheck(false).setShow(centerArriveSendConfig.showPackageCode).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                if (TextUtils.isEmpty(ArriveSendScanFragment.this.mItemPackageCode.getItem().getValue())) {
                    ArriveSendScanFragment.this.setScanError("请输入包号");
                }
            }
        })).add(new ScanInputEdit().setName("环保袋").setUnit("").setEnable(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
            }
        })).add(new ScanInputEdit().setName("运单号").setHint("请输入单号或包号").setShowDoneButton(true).setDoneButtonText("添加").setAction(6).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                String value = ArriveSendScanFragment.this.mItemBillCode.getItem().getValue();
                Log.d(ArriveSendScanFragment.this.TAG, "运单号 valid + " + value);
                ArriveSendScanFragment.this.mPresenter.billCodeComplete(value, type);
            }
        })).add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // These indices follow the order of the add calls in getScanUIBuilder; inserting a row
        // there shifts every index below it.
        this.mItemItemType = getController().getItemUpdate(0);
        this.mItemClassesInfo = getController().getItemUpdate(1);
        this.mItemJobInfo = getController().getItemUpdate(2);
        this.mItemLastSite = getController().getItemUpdate(3);
        this.mItemBigPen = getController().getItemUpdate(4);
        this.mItemNextSite = getController().getItemUpdate(5);
        this.mItemCarSign = getController().getItemUpdate(6);
        this.mItemWeight = getController().getItemUpdate(7);
        this.mItemPackageCode = getController().getItemUpdate(8);
        this.mItemRFIDCode = getController().getItemUpdate(9);
        this.mItemBillCode = getController().getItemUpdate(10);
        this.mItemScanTools = getController().getItemUpdate(11);
        // The local server is fetched only when at least one of four local check switches is
        // enabled, and this fragment becomes the verification callback only in that case.
        if (isNeedGetLocalIp()) {
            this.mPresenter.getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
        // Discards any team binding left from an earlier session before the user picks a job.
        clearPackageTeam();
        // When job binding is switched on, the job dialog opens at once so a job is chosen before
        // scanning.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            selectJobType(this.mItemJobInfo.getPosition(), this.mItemJobInfo.getItem());
        }
    }

    /**
     * Reapplies saved settings on every resume, so changes made on settings screens show up on
     * return. showPackageCode shows the package, big-pen and RFID rows and locks the next-station
     * row, which is then filled from the big-pen mark.
     */
    @Override
    public void onUIResume() {
        String str = this.TAG;
        Log.e(str, "onUIResume");
        boolean check = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING);
        this.mItemJobInfo.getItem().setShow(check);
        this.mItemJobInfo.update();
        CenterArriveSendConfig centerArriveSendConfig = TinySet.get(CenterArriveSendConfig.class);
        this.mItemPackageCode.getItem().setShow(centerArriveSendConfig.showPackageCode).setHint("单号栏扫描带入");
        this.mItemBigPen.getItem().setShow(centerArriveSendConfig.showPackageCode);
        this.mItemBigPen.update();
        this.mItemNextSite.getItem().setEnable(!centerArriveSendConfig.showPackageCode);
        this.mItemNextSite.update();
        // In package mode, focus skips to the bill code once a last station has been entered.
        if (centerArriveSendConfig.showPackageCode) {
            if (!TextUtils.isEmpty(this.mItemLastSite.getItem().getValue())) {
                this.mItemBillCode.setFocus();
            }
        }
        if (centerArriveSendConfig.showCarSign && TextUtils.isEmpty(this.mItemNextSite.getItem().getValue()) && !TextUtils.isEmpty(this.mItemLastSite.getItem().getValue())) {
            this.mItemNextSite.setFocus();
        }
        this.mItemPackageCode.update();
        this.mItemCarSign.getItem().setShow(centerArriveSendConfig.showCarSign).setHint("请输入车签号").setCheck(centerArriveSendConfig.carSignCheck).setEnable(centerArriveSendConfig.carSignCheck);
        this.mItemCarSign.update();
        // Focus goes to the car sign only when both stations are set, the car sign is shown and
        // checked, and it is still empty.
        if (!TextUtils.isEmpty(this.mItemLastSite.getItem().getValue()) && !TextUtils.isEmpty(this.mItemNextSite.getItem().getValue()) && centerArriveSendConfig.showCarSign && centerArriveSendConfig.carSignCheck && TextUtils.isEmpty(this.mItemCarSign.getItem().getValue())) {
            this.mItemCarSign.setFocus();
        }
        this.mItemRFIDCode.getItem().setShow(centerArriveSendConfig.showPackageCode);
        this.mItemRFIDCode.update();
        this.mItemWeight.getItem().setShow(centerArriveSendConfig.showWeight);
        // Turning weight display on starts connecting to the scale; turning it off disconnects and
        // allows the settings jump again.
        if (centerArriveSendConfig.showWeight) {
            this.isNeedConnect = true;
            toConnectWeight();
        } else {
            this.isNeedConnect = false;
            this.jumpBleSetting = true;
            disconnect();
        }
        this.mItemWeight.update();
        // A 文件集包 job with no bound team members cannot continue, so the job row is cleared.
        if (TextUtils.equals(this.mItemJobInfo.getItem().getValue(), "文件集包")) {
            FilePackageBindInfo filePackageBindInfo = TinySet.get(FilePackageBindInfo.class);
            if (filePackageBindInfo.list == null || filePackageBindInfo.list.size() == 0) {
                this.mItemJobInfo.getItem().setValue("").setResult(null).setShowDoneButton(false);
                this.mItemJobInfo.update();
            }
        }
        // The connection screen reports back through the router bundle; once it reports success,
        // later presses of 蓝牙 stop re-arming the settings jump.
        if (TextUtils.equals((String) ZRouter.getInstance().getBundle().get("connect_result"), "success")) {
            this.needJump = false;
        }
    }

    /**
     * True when any one of the four local wrong-send or added-service switches is enabled.
     */
    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_WRONG_SEND) || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_IN_WRONG_SEND) || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_OUT_WRONG_SEND) || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    /**
     * Stops the timer, forgets the chosen local server, unregisters the callback and clears the
     * team binding before the base teardown, so none of them carry over to the next screen.
     */
    @Override
    public void onDestroy() {
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        LocalIPManager.getInstance().setCallback(null);
        clearPackageTeam();
        super.onDestroy();
    }

    /**
     * Manual weight entry, which marks the source as "0". Empty input returns false with a toast,
     * and any other input returns true.
     */
    private void showWeightDialog() {
        Dialog showWeightDialog = DialogUtils.showWeightDialog(getContext(), this.mItemWeight.getItem().getValue(), new DialogUtils.OnWeightListener() {
            @Override
            public boolean submit(String weight) {
                String str = ArriveSendScanFragment.this.TAG;
                XLog.d(str, "weight=" + weight);
                if (TextUtils.isEmpty(weight)) {
                    ArriveSendScanFragment.this.showToast("请输入重量");
                    return false;
                }
                ArriveSendScanFragment.this.mPresenter.setWeightSource("0");
                TGoodsInfo result = (TGoodsInfo) ArriveSendScanFragment.this.mItemItemType.getItem().getResult();
                // For 文件 goods the text is parsed with 0.2 as the fallback and then raised to
                // miniWeight: "abc" becomes 0.2, and 0.1 with miniWeight 0.2 becomes 0.2. Other
                // goods keep the raw text with a null result.
                if (result != null && TextUtils.equals(result.getName(), "文件")) {
                    double d = 0.2d;
                    try {
                        d = Double.parseDouble(weight);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (d < ArriveSendScanFragment.this.miniWeight) {
                        d = ArriveSendScanFragment.this.miniWeight;
                    }
                    ArriveSendScanFragment.this.mItemWeight.getItem().setValue("" + d).setResult(Double.valueOf(d));
                    ArriveSendScanFragment.this.mItemWeight.update();
                } else {
                    ArriveSendScanFragment.this.mItemWeight.getItem().setValue(weight).setResult(null);
                    ArriveSendScanFragment.this.mItemWeight.update();
                }
                return true;
            }
        });
        getController().showDialog(showWeightDialog);
    }

    /**
     * Job choices come from the position table for ARRIVE_SEND_SCAN; when that holds none, one
     * TPositionInfo is built for each ArriveSendJobType value. The names array is then filled in
     * the same order so the two stay index-aligned.
     */
    private void initJobTypeList() {
        this.positionInfos = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_SEND_SCAN.getType());
        if (this.positionInfos.size() == 0) {
            for (ArriveSendJobType arriveSendJobType : ArriveSendJobType.values()) {
                TPositionInfo tPositionInfo = new TPositionInfo();
                tPositionInfo.setPositionName(arriveSendJobType.getName());
                tPositionInfo.setPositionCode(arriveSendJobType.getType());
                this.positionInfos.add(tPositionInfo);
            }
        }
        this.mJobTypeNames = new String[this.positionInfos.size()];
        int i = 0;
        while (true) {
            String[] strArr = this.mJobTypeNames;
            if (i >= strArr.length) {
                return;
            }
            strArr[i] = this.positionInfos.get(i).getPositionName();
            i++;
        }
    }

    /**
     * Choosing the job that is already shown does nothing. A different job resets the presenter's
     * job counts to 0, stores the TPositionInfo and shows the done button only for 文件集包, which
     * also opens the team binding screen straight away.
     */
    private void selectJobType(final int position, final ScanInputSelect item) {
        getController().showDialog(new AlertDialog.Builder(getContext()).setItems(this.mJobTypeNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.equals(item.getValue(), ArriveSendScanFragment.this.mJobTypeNames[which])) {
                    return;
                }
                ArriveSendScanFragment.this.mPresenter.resetJobCounts(0);
                item.setResult(ArriveSendScanFragment.this.positionInfos.get(which));
                item.setValue(ArriveSendScanFragment.this.mJobTypeNames[which]);
                item.setShowDoneButton(TextUtils.equals(ArriveSendScanFragment.this.mJobTypeNames[which], "文件集包"));
                // The item object was passed in and changed directly, so the adapter is told which
                // position to redraw rather than going through an ItemUpdate handle.
                ArriveSendScanFragment.this.getAdapter().notifyItemChanged(position);
                if (TextUtils.equals(ArriveSendScanFragment.this.mJobTypeNames[which], "文件集包")) {
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity").with("scan_type", ScanType.SEND_SCAN.getType() + "").jump();
                }
            }
        }).setTitle("请选择岗位类型").setNegativeButton("取消", null));
    }

    /**
     * The station name lives in the desc, where setNextSiteInfo, updateNextSite and checkBigPen
     * put it.
     */
    @Override
    public String getNextSiteName() {
        return this.mItemNextSite.getItem().getDesc();
    }

    /**
     * The station code lives in the value of the row.
     */
    @Override
    public String getNextSiteCode() {
        return this.mItemNextSite.getItem().getValue();
    }

    @Override
    public String getBigPen() {
        return this.mItemBigPen.getItem().getValue();
    }

    /**
     * Non-cancelable prompt about the team. 取消 drops the job selection and the binding, and 小分队
     * clears the binding and reopens the binding screen; both allow onForeground to upload again.
     */
    @Override
    public void showTeamTipDialog(String tip) {
        RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(tip).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.isTeamUploading = false;
                ArriveSendScanFragment.this.mItemJobInfo.getItem().setValue("").setResult(null).setShowDoneButton(false);
                ArriveSendScanFragment.this.mItemJobInfo.update();
                ArriveSendScanFragment.this.clearPackageTeam();
            }
        }).setPositiveButton("小分队", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.isTeamUploading = false;
                ArriveSendScanFragment.this.clearPackageTeam();
                RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity").with("scan_type", ScanType.SEND_SCAN.getType() + "").jump();
            }
        }));
    }

    /**
     * The binding is cleared in TinySet storage, not only in memory, so other screens reading
     * FilePackageBindInfo see it empty.
     */
    private void clearPackageTeam() {
        FilePackageBindInfo filePackageBindInfo = TinySet.get(FilePackageBindInfo.class);
        filePackageBindInfo.clearData();
        TinySet.set(filePackageBindInfo);
    }

    @Override
    public void setisTeamUploading(boolean isTeamUploading) {
        this.isTeamUploading = isTeamUploading;
    }

    /**
     * Sets editability and the checkbox together, so an enabled car sign is always also checked
     * here.
     */
    public void setCarSignEnable(boolean enable) {
        String str = this.TAG;
        Log.e(str, "setCarSignEnable = >" + enable);
        this.mItemCarSign.getItem().setEnable(enable).setCheck(enable);
        this.mItemCarSign.update();
    }

    /**
     * Connects only when a saved device of the BALANCE type exists and Bluetooth is enabled;
     * otherwise it opens Bluetooth settings if jumpBleSetting allows, and clears that flag so the
     * next call does not open it again.
     */
    private void toConnectWeight() {
        if (TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.BALANCE.getType()) != null && BluetoothEventManager.getInstance().isEnabled()) {
            connect();
            return;
        }
        if (this.jumpBleSetting) {
            this.jumpBleSetting = false;
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").jump();
        }
    }

    @Override
    public void clearBillCodeValue() {
        this.mItemBillCode.getItem().setValue("").setResult(null);
        this.mItemBillCode.update();
    }

    @Override
    public void setBillCodeResult(String billCode) {
        this.mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public boolean isWeightShow() {
        return this.mItemWeight.getItem().isShow();
    }

    /**
     * Clears the weight after each bill only when the CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED
     * switch is enabled; otherwise the weight carries over to the next scan.
     */
    @Override
    public void clearItemWeightValue() {
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED)) {
            String str = this.TAG;
            XLog.d(str, "逐票清空手输重量");
            ScanControllerV1.ItemUpdate<ScanInputSelect> itemUpdate = this.mItemWeight;
            if (itemUpdate != null) {
                itemUpdate.getItem().setValue("").setResult(null);
                this.mItemWeight.update();
                return;
            }
            return;
        }
        String str2 = this.TAG;
        XLog.d(str2, "NOT 逐票清空手输重量");
    }

    /**
     * Checks rows in a fixed order and stops at the first that does not complete. The job and last
     * station come first. When the package row is shown, the checks continue with bill code,
     * package code, big pen, next station and weight. Otherwise they continue with next station,
     * the car sign only if checked, weight, then bill code.
     */
    @Override
    public boolean onCompleteResultCheck() {
        if (!this.mItemJobInfo.complete()) {
            Log.e(this.TAG, "完成。。。mItemJobInfo");
            return false;
        } else if (!this.mItemLastSite.complete()) {
            Log.e(this.TAG, "完成。。。mItemNextSite");
            return false;
        } else if (this.mItemPackageCode.getItem().isShow()) {
            if (!this.mItemBillCode.complete()) {
                Log.e(this.TAG, "完成。。。mItemBillCode");
                return false;
            } else if (!this.mItemPackageCode.complete()) {
                Log.e(this.TAG, "完成。。。mItemPackageCode");
                return false;
            } else if (!this.mItemBigPen.complete()) {
                Log.e(this.TAG, "完成。。。mItemMarkCode");
                return false;
            } else if (!this.mItemNextSite.complete()) {
                Log.e(this.TAG, "完成。。。mItemNextSite");
                return false;
            } else if (this.mItemWeight.complete()) {
                return true;
            } else {
                Log.e(this.TAG, "完成。。。mItemWeight");
                return false;
            }
        } else if (!this.mItemNextSite.complete()) {
            Log.e(this.TAG, "完成。。。mItemNextSite");
            return false;
        } else if (this.mItemCarSign.getItem().isCheck() && !this.mItemCarSign.complete()) {
            Log.e(this.TAG, "完成。。。mItemWeight");
            return false;
        } else if (!this.mItemWeight.complete()) {
            Log.e(this.TAG, "完成。。。mItemWeight");
            return false;
        } else if (this.mItemBillCode.complete()) {
            return true;
        } else {
            Log.e(this.TAG, "完成。。。mItemBillCode");
            return false;
        }
    }

    @Override
    public void onComplete() {
        this.mPresenter.complete();
    }

    @Override
    public String getWeightValue() {
        return this.mItemWeight.getItem().getValue();
    }

    /**
     * Warning for an over-limit weight; 录入 runs createRecord on the pool thread, and 取消 leaves the
     * form unchanged.
     */
    @Override
    public void showWeightOutDialog() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("该快件重量超过100KG，是否继续录入？").setNegativeButton("取消", null).setPositiveButton("录入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArriveSendScanFragment.this.mPresenter.createRecord();
                    }
                });
            }
        }));
    }

    @Override
    public void showWeightNotZeroDialog() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("重量不能为0，请称重").setPositiveButton("确定", null));
    }

    /**
     * Hands a new upload record to the controller to be shown in the list.
     */
    @Override
    public void add(TUploadPool pool) {
        getController().postAdd(pool);
    }

    /**
     * Adds a delta to the shown count; decreaseScanCount is the matching step of -1.
     */
    @Override
    public void updateScanCount(int count) {
        this.mItemScanTools.getItem().setCount(this.mItemScanTools.getItem().getCount() + count);
        this.mItemScanTools.update();
    }

    /**
     * Deletes a listed record only when no upload is running and neither its arrive record nor its
     * send record is marked uploaded. It returns true at once, because the deletion runs later
     * from the dialog button.
     */
    @Override
    public boolean onItemLongClick(final int position, final int count, final TUploadPool record) {
        new AlertDialog.Builder(getContext()).setTitle("警告").setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", TextUtils.isEmpty(record.getBillCode()) ? record.getPackageCode() : record.getBillCode())).setNegativeButton("取消", null).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (UploadTaskManager.getInstance().isUploading()) {
                    ArriveSendScanFragment.this.getController().showToast("数据上传中，无法删除，请稍后再试");
                    return;
                }
                // The arrive record is stored as ARRIVE_WEIGH_SCAN when it has a weight and as
                // ARRIVE_SCAN otherwise; it is looked up by bill code, or by the package code when
                // the bill is empty.
                ScanType scanType = ScanType.ARRIVE_WEIGH_SCAN;
                if (TextUtils.isEmpty(record.getWeight())) {
                    scanType = ScanType.ARRIVE_SCAN;
                }
                TUploadPool query = PDAUploadManager.getInstance().query(scanType, TUploadPoolDao.Properties.BillCode.eq(TextUtils.isEmpty(record.getBillCode()) ? record.getPackageCode() : record.getBillCode()));
                if (query != null && query.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                    ArriveSendScanFragment.this.getController().showToast("无法删除已上传数据");
                    return;
                }
                // The send record is looked up as SEND_SCAN by bill code, or as BIG_NUM_SEND_SCAN
                // by package code. For example, bill "" with package "P1" looks up PackageCode
                // "P1", and a bill matching the package-code rule is itself used as the package
                // code.
                ScanType scanType2 = ScanType.SEND_SCAN;
                WhereCondition eq = TUploadPoolDao.Properties.BillCode.eq(record.getBillCode());
                if (TextUtils.isEmpty(record.getBillCode())) {
                    scanType2 = ScanType.BIG_NUM_SEND_SCAN;
                    eq = TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode());
                } else if (CheckRuleManager.getInstance().checkPackageCode(record.getBillCode())) {
                    scanType2 = ScanType.BIG_NUM_SEND_SCAN;
                    eq = TUploadPoolDao.Properties.PackageCode.eq(record.getBillCode());
                }
                TUploadPool query2 = PDAUploadManager.getInstance().query(scanType2, eq);
                String str = ArriveSendScanFragment.this.TAG;
                XLog.d(str, "sendPool=" + query2);
                if (query2 != null && query2.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                    ArriveSendScanFragment.this.getController().showToast("无法删除已上传数据");
                    return;
                }
                // Both tasks are removed before the list row and counter change; either query may
                // have returned null.
                PDAUploadManager.getInstance().removeTask(query);
                PDAUploadManager.getInstance().removeTask(query2);
                ArriveSendScanFragment.this.getController().delete(position, count);
                ArriveSendScanFragment.this.decreaseScanCount();
                // A send record bound to an RFID also takes its RFID_SCAN record with it, but only
                // while that one is still not uploaded.
                if (query2 != null && query2.getRfidCode() != null) {
                    TUploadPool query2Bill = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(query2.getRfidCode()));
                    if (query2Bill != null && query2Bill.getUploadState().intValue() == UploadState.NOT_UPLOAD.getType()) {
                        PDAUploadManager.getInstance().removeTask(query2Bill);
                    }
                }
                // Deleting a bill inside a package refreshes that package's count; a deleted
                // big-number send record skips this step.
                if (query2 != null && !TextUtils.isEmpty(query2.getPackageCode()) && record.getScanType().intValue() != ScanType.BIG_NUM_SEND_SCAN.getType()) {
                    ArriveSendScanFragment.this.decreseUpdatePackageCount(query2.getPackageCode());
                }
            }
        }).show();
        return true;
    }

    private void decreaseScanCount() {
        long j = this.mItemScanTools.getItem().getCount() - 1L;
        this.mItemScanTools.getItem().setCount(j);
        this.mItemScanTools.update();
    }

    /**
     * Recounts the SEND_SCAN bills in the package, shows the count if the package is the one
     * currently in the form, and when the count reaches 0 removes the package's own
     * BIG_NUM_SEND_SCAN record that is not yet uploaded.
     */
    public void decreseUpdatePackageCount(String packageCode) {
        int countBill = (int) DatabaseManager.get(UploadPoolTable.class).countBill(ScanType.SEND_SCAN.getType(), packageCode);
        if (TextUtils.equals(packageCode, this.mItemPackageCode.getItem().getValue())) {
            this.mItemPackageCode.getItem().setDesc(countBill + "");
            this.mItemPackageCode.update();
        }
        if (countBill == 0) {
            TUploadPool findOne = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.UploadState.notEq(UploadState.UPLOADED.getType()));
            PDAUploadManager.getInstance().removeTask(findOne);
        }
    }

    /**
     * List header, row columns and detail view are all built by factories keyed by
     * getFunctionType.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(item, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.CENTER_ARRIVE_SEND_SCAN;
    }

    /**
     * Shows the goods dialog. A choice stores the TGoodsInfo and reapplies the 文件 weight rule, and
     * unlock on dismiss runs both after a choice and after a cancel.
     */
    private void selectItemType(final String[] types) {
        if (types == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext()).setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TGoodsInfo itemType = ArriveSendScanFragment.this.mPresenter.getItemType(which);
                ArriveSendScanFragment.this.mItemItemType.getItem().setResult(itemType);
                ArriveSendScanFragment.this.mItemItemType.getItem().setValue(types[which]);
                ArriveSendScanFragment.this.mItemItemType.update();
                ArriveSendScanFragment.this.setMiniWeightForFile();
            }
        }).setTitle("请选择物品类型").setNegativeButton("取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ArriveSendScanFragment.this.getController().unlock();
            }
        }));
    }

    /**
     * Switching to 文件 raises the shown weight to miniWeight, with an empty or unparsable value
     * counting as 0, so with miniWeight 0.2 an empty weight becomes "0.2" and 1.5 stays. Switching
     * to any other goods empties the weight and its result.
     */
    private void setMiniWeightForFile() {
        TGoodsInfo tGoodsInfo = (TGoodsInfo) this.mItemItemType.getItem().getResult();
        String value = this.mItemWeight.getItem().getValue();
        double d = 0.0d;
        if (!TextUtils.isEmpty(value)) {
            try {
                d = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(tGoodsInfo.getName(), "文件")) {
            this.mItemWeight.getItem().setValue(d < this.miniWeight ? "" + this.miniWeight : String.valueOf(d));
            this.mItemWeight.update();
            return;
        }
        this.mItemWeight.getItem().setValue("").setResult(null);
        this.mItemWeight.update();
    }

    /**
     * Same flow as selectItemType for the shift row, storing the presenter's TClassesInfo for the
     * chosen index.
     */
    private void selectClasses(final String[] classes) {
        if (classes == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext()).setItems(classes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TClassesInfo classesInfo = ArriveSendScanFragment.this.mPresenter.getClassesInfo(which);
                ArriveSendScanFragment.this.mItemClassesInfo.getItem().setResult(classesInfo);
                ArriveSendScanFragment.this.mItemClassesInfo.getItem().setValue(classes[which]);
                ArriveSendScanFragment.this.mItemClassesInfo.update();
            }
        }).setTitle("请选择班次").setNegativeButton("取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ArriveSendScanFragment.this.getController().unlock();
            }
        }));
    }

    /**
     * Stores the resolved site and shows its name in the desc. A TYPE_CLICK completion only
     * updates the row; scans and typed input also play the OK sound and move focus to the bill
     * code in package mode, or to the next station otherwise.
     */
    @Override
    public void setLastSiteInfo(TSiteInfo info, int type) {
        this.mItemLastSite.getItem().setResult(info);
        this.mItemLastSite.getItem().setDesc(info.getName());
        this.mItemLastSite.update();
        if (type != OnInputComplete.TYPE_CLICK) {
            setScanSuccess();
            if (this.mItemPackageCode.getItem().isShow()) {
                this.mItemBillCode.setFocus();
                this.mItemBillCode.update();
                return;
            }
            this.mItemNextSite.setFocus();
            this.mItemNextSite.update();
        }
    }

    @Override
    public void clearLastSiteName() {
        this.mItemLastSite.getItem().setDesc("").setValue("");
        this.mItemLastSite.update();
    }

    /**
     * Like setLastSiteInfo, except that after a scan or typed input focus goes to the car sign
     * when it is shown, checked and empty, and to the bill code otherwise.
     */
    @Override
    public void setNextSiteInfo(TSiteInfo info, int type) {
        this.mItemNextSite.getItem().setResult(info);
        this.mItemNextSite.getItem().setDesc(info.getName());
        this.mItemNextSite.update();
        if (type != OnInputComplete.TYPE_CLICK) {
            setScanSuccess();
            if (this.mItemCarSign.getItem().isShow() && this.mItemCarSign.getItem().isCheck() && TextUtils.isEmpty(this.mItemCarSign.getItem().getValue())) {
                this.mItemCarSign.setFocus();
            } else {
                this.mItemBillCode.setFocus();
            }
        }
    }

    @Override
    public void clearNextSiteName() {
        this.mItemNextSite.getItem().setDesc("").setValue("");
        this.mItemNextSite.update();
    }

    @Override
    public TGoodsInfo getItemType() {
        return (TGoodsInfo) this.mItemItemType.getItem().getResult();
    }

    /**
     * Empties the weight and its result, then warns with the given message.
     */
    @Override
    public void clearWeight(String message) {
        this.mItemWeight.getItem().setValue(null).setResult(null);
        this.mItemWeight.update();
        setScanError(message);
    }

    /**
     * Accepts a weight the presenter has already validated; focus moves to the bill code except
     * after a TYPE_CLICK completion.
     */
    @Override
    public void updateWeight(int type, double weight) {
        this.mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(Double.valueOf(weight));
        this.mItemWeight.update();
        if (type != OnInputComplete.TYPE_CLICK) {
            this.mItemBillCode.setFocus();
        }
    }

    /**
     * Toast plus the warning sound; the overload without a message plays the sound only.
     */
    @Override
    public void setScanError(String message) {
        getController().showToast(message);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * Non-cancelable choice of local server, with labels index-aligned to localIPs. A choice saves
     * the address and key and starts verification, whose result comes back through
     * verifyLocalIPSuccess or verifyLocalIPFail; 取消 sets the tools status to BLANK.
     */
    @Override
    public void showLocalIPDialog(String[] items, final List<LocalIPRPTO> localIPs) {
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("请选择本地服务器").setCancelable(false).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalIPCommon.setLocalIP(localIPs.get(which).ipAddress, localIPs.get(which).keyCode);
                LocalIPManager.getInstance().verifyLocalIp();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                ArriveSendScanFragment.this.mItemScanTools.update();
            }
        }));
    }

    /**
     * Shows CONNECT in the tools row and marks the local server as connected in LocalIPCommon's
     * shared state.
     */
    @Override
    public void verifyLocalIPSuccess(String msg) {
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", msg);
        }
        this.mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        this.mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String msg) {
        Log.d("LocalIP", msg);
    }

    @Override
    public void showLocalIPStatusForVerify() {
        Log.d("LocalIP", "本地服务器IP获取成功");
        this.mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
        this.mItemScanTools.update();
    }

    @Override
    public void showLocalIPStatusForDisconnect() {
        this.mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
        this.mItemScanTools.update();
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", "已连接总部服务器校验");
        }
    }

    /**
     * Wrong-send check result. Continuing passes both tasks and pools back to continueSend, and
     * the negative button does nothing further.
     */
    @Override
    public void showWrongSendDialog(PostCheckManager.Result result, final TaskModel arriveTask, final TaskModel sendTask, final TUploadPool arrivePool, final TUploadPool sendPool) {
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                ArriveSendScanFragment.this.mPresenter.continueSend(arriveTask, sendTask, arrivePool, sendPool);
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    /**
     * Plays the repeat sound; confirming clears only the car-sign value, leaving its result
     * unchanged.
     */
    @Override
    public void showCarSignUseDialog(String carSign) {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSign)).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemCarSign.getItem().setValue("");
                ArriveSendScanFragment.this.mItemCarSign.update();
            }
        }));
    }

    /**
     * Stores the accepted car sign as the result without touching the shown value, then moves on
     * to the bill code.
     */
    @Override
    public void setCarSignResult(String result) {
        this.mItemCarSign.getItem().setResult(result);
        this.mItemBillCode.setFocus();
    }

    /**
     * Each entry is split by position: the big pen starts two characters after the first 笔 and
     * ends before the ";", the second part runs from two after the first 号 up to "[", and the
     * station code sits between "[" and "]". So "大头笔：A1;包号：P9[C01]" gives A1, P9 and C01. A single
     * entry is applied at once.
     */
    @Override
    public void showMarksDialog(final String[] marks) {
        if (marks.length == 1) {
            String str = marks[0];
            String substring = str.substring(str.indexOf("笔") + 2, str.indexOf(";"));
            String substring2 = str.substring(str.indexOf("号") + 2, str.indexOf("["));
            String substring3 = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
            updateBigPen(substring, substring2);
            updateNextSite(substring3, substring2);
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("请选择大头笔信息").setItems(marks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String str2 = marks[i];
                String substring4 = str2.substring(str2.indexOf("笔") + 2, str2.indexOf(";"));
                String substring5 = str2.substring(str2.indexOf("号") + 2, str2.indexOf("["));
                String substring6 = str2.substring(str2.indexOf("[") + 1, str2.indexOf("]"));
                ArriveSendScanFragment.this.updateBigPen(substring4, substring5);
                ArriveSendScanFragment.this.updateNextSite(substring6, substring5);
            }
        }));
    }

    /**
     * Resets the package-name label and locks and empties the next station, since without a mark
     * there is no station to derive.
     */
    @Override
    public void clearBigPen() {
        this.mItemBigPen.getItem().setDesc("包名：");
        this.mItemBigPen.update();
        this.mItemNextSite.getItem().setEnable(false);
        this.mItemNextSite.getItem().setResult(null);
        this.mItemNextSite.getItem().setValue("");
        this.mItemNextSite.getItem().setDesc("");
        this.mItemNextSite.update();
    }

    /**
     * The second argument is only shown in the desc after the "包名：" label.
     */
    @Override
    public void updateBigPen(String bigPen, String packageCode) {
        this.mItemBigPen.getItem().setValue(bigPen).setResult(bigPen);
        this.mItemBigPen.getItem().setDesc("包名：" + packageCode);
        this.mItemBigPen.update();
    }

    /**
     * Does nothing when the row is already editable, so a value typed there is kept. Otherwise it
     * unlocks and empties the row, and for any type other than 3 also focuses it and plays the OK
     * sound.
     */
    @Override
    public void enableNextSite(int type) {
        if (this.mItemNextSite.getItem().isEnable()) {
            return;
        }
        this.mItemNextSite.getItem().setEnable(true);
        this.mItemNextSite.getItem().setResult(null);
        this.mItemNextSite.getItem().setValue("");
        this.mItemNextSite.getItem().setDesc("");
        this.mItemNextSite.update();
        if (type != 3) {
            this.mItemNextSite.setFocus();
            setScanSuccess();
        }
    }

    /**
     * Fills the next station from a mark and locks it, with the code in the value and the name in
     * the desc, then moves on to the bill code.
     */
    @Override
    public void updateNextSite(String nextSiteCode, String nextSiteName) {
        this.mItemNextSite.getItem().setEnable(false);
        this.mItemNextSite.getItem().setValue(nextSiteCode);
        this.mItemNextSite.getItem().setDesc(nextSiteName);
        this.mItemNextSite.update();
        this.mItemBillCode.setFocus();
        setScanSuccess();
    }

    @Override
    public void updateJobItem(String name, TPositionInfo result, boolean showButton) {
        this.mItemJobInfo.getItem().setValue(name).setResult(result).setShowDoneButton(showButton);
        this.mItemJobInfo.update();
    }

    /**
     * Confirming empties the job row and hides its done button, so a new job must be picked.
     */
    @Override
    public void showCompleteJobDialog() {
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("已自动完成当前岗位任务").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemJobInfo.getItem().setValue("").setResult(null).setShowDoneButton(false);
                ArriveSendScanFragment.this.mItemJobInfo.update();
            }
        }));
    }

    @Override
    public TPositionInfo getJobType() {
        return (TPositionInfo) this.mItemJobInfo.getItem().getResult();
    }

    @Override
    public void showFailDialog(String message) {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }));
    }

    @Override
    public void resetJobItem() {
        // Same reset as the complete-job dialog but without a prompt, setting value and result to
        // null rather than "".
        this.mItemJobInfo.getItem().setShowDoneButton(false).setValue(null).setResult(null);
        this.mItemJobInfo.update();
    }

    @Override
    public boolean isPackageShow() {
        return this.mItemPackageCode.getItem().isShow();
    }

    @Override
    public String getPackageCode() {
        return this.mItemPackageCode.getItem().getValue();
    }

    @Override
    public String getRFIDCode() {
        return this.mItemRFIDCode.getItem().getValue();
    }

    @Override
    public void showTipDialog(String message) {
        // Confirming empties the bill code so the next scan starts clean.
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemBillCode.getItem().setValue("").setResult(null);
                ArriveSendScanFragment.this.mItemBillCode.update();
            }
        }));
    }

    /**
     * 是 runs checkPackageRepeat on the pool thread, so it must not touch views directly; 否 only
     * empties the bill code.
     */
    @Override
    public void showNewPackageDialog(final String code) {
        AlertDialog.Builder message = new AlertDialog.Builder(getContext()).setMessage("是否建新包");
        message.setCancelable(false).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemBillCode.getItem().setValue("");
                ArriveSendScanFragment.this.mItemBillCode.update();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArriveSendScanFragment.this.mPresenter.checkPackageRepeat(code);
                    }
                });
            }
        });
        getController().showDialog(message);
    }

    /**
     * 是 moves the scanned code into the RFID row, empties the bill code and plays the OK sound; 否
     * only empties the bill code.
     */
    @Override
    public void showNewRFIDPackageDialog(final String code) {
        AlertDialog.Builder message = new AlertDialog.Builder(getContext()).setMessage("是否换用新环保袋建包？");
        message.setCancelable(false).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemBillCode.getItem().setValue("");
                ArriveSendScanFragment.this.mItemBillCode.update();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArriveSendScanFragment.this.mItemRFIDCode.getItem().setValue(code);
                ArriveSendScanFragment.this.mItemRFIDCode.update();
                ArriveSendScanFragment.this.mItemBillCode.getItem().setValue("");
                ArriveSendScanFragment.this.mItemBillCode.update();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        });
        getController().showDialog(message);
    }

    /**
     * Reads the count that updatePackageCount, checkPackage and decreseUpdatePackageCount write
     * into the package row's desc as a decimal string.
     */
    @Override
    public int getPackageCount() {
        return Integer.parseInt(this.mItemPackageCode.getItem().getDesc());
    }

    @Override
    public void updatePackageCount(int count) {
        this.mItemPackageCode.getItem().setDesc(count + "");
        this.mItemPackageCode.update();
    }

    /**
     * Starts a package: its count comes from existing SEND_SCAN rows with that code, the bill code
     * is cleared and the big pen is set to the package's mark. A non-empty mark is resolved by
     * checkBigPen with type 2; an empty one locks the next station and sends focus to the big pen.
     */
    @Override
    public void checkPackage(String bigMarkName, String packageCode) {
        int createPackageCount = getCreatePackageCount(packageCode);
        this.mItemPackageCode.getItem().setResult(packageCode);
        this.mItemPackageCode.getItem().setValue(packageCode);
        this.mItemPackageCode.getItem().setDesc(createPackageCount + "");
        this.mItemPackageCode.update();
        this.mItemBillCode.getItem().setValue("");
        this.mItemBillCode.getItem().setResult(null);
        this.mItemBillCode.update();
        this.mItemBigPen.getItem().setResult(bigMarkName);
        this.mItemBigPen.getItem().setValue(bigMarkName);
        this.mItemBigPen.getItem().setDesc("包名：");
        this.mItemBigPen.update();
        if (!TextUtils.isEmpty(bigMarkName)) {
            checkBigPen(2);
            return;
        }
        this.mItemNextSite.getItem().setEnable(false);
        this.mItemNextSite.getItem().setResult(null);
        this.mItemNextSite.getItem().setValue("");
        this.mItemNextSite.getItem().setDesc("");
        this.mItemNextSite.update();
        this.mItemBigPen.setFocus();
        setScanSuccess();
    }

    /**
     * An empty big pen resets the next station and warns. A mark typed by hand that is not found,
     * has no "-" and no Chinese is tried again with "-" appended, so "A1" is retried as "A1-". If
     * still not found, the next station is reset and a warning shown.
     */
    private void checkBigPen(int type) {
        if (TextUtils.isEmpty(this.mItemBigPen.getItem().getValue())) {
            this.mItemBigPen.getItem().setDesc("包名：");
            this.mItemBigPen.update();
            this.mItemNextSite.getItem().setEnable(false);
            this.mItemNextSite.getItem().setResult(null);
            this.mItemNextSite.getItem().setValue("");
            this.mItemNextSite.getItem().setDesc("");
            this.mItemNextSite.update();
            this.mItemBigPen.setFocus();
            setScanError("请输入大头笔");
            return;
        }
        String value = this.mItemBigPen.getItem().getValue();
        TMarkInfo findByMark = DatabaseManager.get(MarkInfoTable.class).findByMark(value);
        if (type == OnInputComplete.TYPE_INPUT && findByMark == null && !value.contains("-") && !this.mPresenter.isContainChinese(value)) {
            this.mItemBigPen.getItem().setValue(value + "-");
            this.mItemBigPen.update();
            findByMark = DatabaseManager.get(MarkInfoTable.class).findByMark(this.mItemBigPen.getItem().getValue());
        }
        if (findByMark == null) {
            this.mItemBigPen.getItem().setDesc("包名：");
            this.mItemBigPen.update();
            this.mItemNextSite.getItem().setEnable(false);
            this.mItemNextSite.getItem().setResult(null);
            this.mItemNextSite.getItem().setValue("");
            this.mItemNextSite.getItem().setDesc("");
            this.mItemNextSite.update();
            this.mItemBigPen.setFocus();
            setScanError("未查询到大头笔信息");
            return;
        }
        // The result holds the mark as stored in the table, which can differ from the text typed.
        this.mItemBigPen.getItem().setResult(findByMark.getMark());
        this.mItemBigPen.getItem().setDesc("包名：" + findByMark.getPackageName());
        this.mItemBigPen.update();
        // A mark without a centre code leaves the next station for manual entry, and an already
        // editable row is left alone. A mark with a centre code fills the next station and locks
        // it, then moves focus to the bill code unless the type is TYPE_CLICK.
        if (TextUtils.isEmpty(findByMark.getCenterCode())) {
            if (this.mItemNextSite.getItem().isEnable()) {
                return;
            }
            this.mItemNextSite.getItem().setEnable(true);
            this.mItemNextSite.getItem().setResult(null);
            this.mItemNextSite.getItem().setValue("");
            this.mItemNextSite.getItem().setDesc("");
            this.mItemNextSite.update();
            if (type != OnInputComplete.TYPE_CLICK) {
                this.mItemNextSite.setFocus();
                setScanSuccess();
                return;
            }
            return;
        }
        this.mItemNextSite.getItem().setEnable(false);
        this.mItemNextSite.getItem().setResult(findByMark.getCenterCode());
        this.mItemNextSite.getItem().setValue(findByMark.getCenterCode());
        this.mItemNextSite.getItem().setDesc(findByMark.getCenterName());
        this.mItemNextSite.update();
        if (type != OnInputComplete.TYPE_CLICK) {
            this.mItemBillCode.setFocus();
            setScanSuccess();
        }
    }

    /**
     * The value just scanned into the bill code was an RFID bag, so it moves to the RFID row and
     * the bill code is emptied for the next scan.
     */
    @Override
    public void updateRFIDItem() {
        this.mItemRFIDCode.getItem().setValue(this.mItemBillCode.getItem().getValue());
        this.mItemRFIDCode.update();
        this.mItemBillCode.getItem().setValue("");
        this.mItemBillCode.update();
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * Counts SEND_SCAN records already stored with this package code, returning 0 when the query
     * yields null.
     */
    private int getCreatePackageCount(String packageCode) {
        List<TUploadPool> findList = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.ScanType.eq(Integer.valueOf(ScanType.SEND_SCAN.getType())));
        if (findList == null) {
            return 0;
        }
        return findList.size();
    }

    /**
     * With a 文件集包 job the bound team list is uploaded once, with isTeamUploading blocking repeats
     * until it is cleared; an empty list reopens the binding screen instead. Any other job only
     * resets the presenter's job counts to 0.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        if (TextUtils.equals(this.mItemJobInfo.getItem().getValue(), "文件集包")) {
            if (this.isTeamUploading) {
                return;
            }
            FilePackageBindInfo filePackageBindInfo = TinySet.get(FilePackageBindInfo.class);
            if (filePackageBindInfo.list != null && filePackageBindInfo.list.size() != 0) {
                this.isTeamUploading = true;
                this.mPresenter.uploadDocumentPackage(filePackageBindInfo.list);
                return;
            }
            RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity").with("scan_type", ScanType.SEND_SCAN.getType() + "").jump();
            return;
        }
        this.mPresenter.resetJobCounts(0);
    }
}
