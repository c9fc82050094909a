/*
 * Runs the air-sending scan screen. getScanUIBuilder adds seven rows (classes, forwarder, next
 * site, batch, weight, bill code and scan tools), and onUICreate binds them by position into
 * ItemUpdate handles in that same order. Each row's click or completion callback hands the row
 * value to the presenter, which replies through the View methods here to set results, clear
 * fields, play tones, add list records and raise confirmation dialogs. The weight comes from a
 * Bluetooth balance through setWeight, but only while the stored config shows the weight row.
 * Local-server IP lookup and verification run only when their function switch is on. Confirmed
 * dialogs run the presenter's next check on a pool thread, and dialog clicks, onResume, onComplete
 * and onDestroy are reported to AspectJ aspects through join points.
 */
package com.brivitro.pdaunity.module.function.site.airsend;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAirSendScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(AirSendScanPresenter.class)
@CheckOwe(checkSendOwe = true)
public class AirSendScanFragment extends AbsWeightScanFragmentV1 implements AirSendScanContract.View,
        LocalIPManager.VerifyLocalIPCallback {

    // AspectJ join point descriptors for onResume, onComplete and onDestroy
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * Fetched from the MVP container in initView, and every callback below uses it without a null
     * check.
     */
    private AirSendScanContract.Presenter presenter;

    /**
     * Row handles are bound by index in onUICreate. Indices 0 to 6 must follow the order in which
     * getScanUIBuilder adds rows, or each handle would read and update a different row than its
     * name says.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemForwarder;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatch;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    static {
        // Fills the static join point parts once, when the class loads, so they already exist
        // before any instance method calls Factory.makeJP with them.
        ajc$preClinit();
    }

    /**
     * Builds a method-execution static part for each of onResume, onComplete and onDestroy, keyed
     * to this class. makeJP later pairs each part with the running instance.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment", "", "", "", "void"), 168);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment", "", "", "", "void"), 393);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment", "", "", "", "void"), 649);
    }

    /**
     * Called with each balance reading. The base class gets the reading first, and the presenter
     * keeps it as the original weight. The row then shows the text while its result is reset to
     * null; setWeightResult is the method here that stores a numeric result. For example, a
     * reading of 12.5 shows "12.5" with a null result.
     */
    @Override
    protected void setWeight(double weight) {
        super.setWeight(weight);
        presenter.setOriginalWeight(weight);
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(null);
        mItemWeight.update();
    }

    /**
     * One-shot guard for opening the Bluetooth settings screen. toConnectWeight clears it after
     * the first redirect, and onUIResume sets it again only when the weight row is hidden. This
     * stops repeated resumes without a usable balance from redirecting again and again.
     */
    private boolean jumpBleSetting = true;

    @Override
    protected void initView(View view) {
        // The presenter is set before super.initView, so it is ready for any callback the base
        // setup makes.
        presenter = getMvp().getPresenter(AirSendScanContract.Presenter.class);

        // Cleared before the base setup runs. In this class the balance connection starts from
        // onUIResume through toConnectWeight instead.
        isNeedConnect = false;
        super.initView(view);
    }

    @Override
    public boolean isWeightItemShow() {
        // Visibility here follows SiteAirSendScanConfig.showWeight, which onUIResume applies on
        // every resume.
        return mItemWeight.getItem().isShow();
    }

    /**
     * Presenter callback after an upload record is created. It adds the record to the list, plays
     * the success tone, raises the tools counter by one and empties the bill-code row for the next
     * scan. The next site, batch and weight rows keep their values.
     */
    @Override
    public void createRecordSuccess(UploadTaskManager.CreateResult result) {

        getController().postAdd(result.record);
        setScanSuccess();
        increaseScanCount();
        clearBillCode();
    }

    @Override
    public void deleteSuccess(int position, int index) {
        getController().delete(position, index);
        decreaseScanCount();
    }

    @Override
    public void showErrorToast(String message) {
        getController().showToast(message);
    }

    @Override
    public void refreshScanTools() {
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
        mItemScanTools.update();
    }

    @Override
    public void showAirWrongSendDialog(String dialogMessage, LocalIPCollectionManager.LinkName linkName) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(dialogMessage)
                .setCancelable(false).setNegativeButton("取消", null)
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    // Each anonymous click listener builds its own onClick static part once. Each
                    // onClick body then wraps its work in try/finally, so
                    // AlertDialogAOP.getDialogInfo gets the click join point even if the work
                    // throws.
                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$1",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 152);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The analytics event is logged only for the AIR_WRONG_SEND_CHECK
                            // link; the continuation below runs for every link name.
                            if (linkName == LocalIPCollectionManager.LinkName.AIR_WRONG_SEND_CHECK) {
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "航空发件-继续发出"));
                            }
                            // LimitSendCheck runs on ThreadPoolManager's pool instead of the click
                            // handler's thread, so the dialog returns at once.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.LimitSendCheck();
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        // The resume is reported to LifeCycleAOP before the base onResume runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {

        // The presenter's defaults are loaded before the classes and forwarder rows read
        // getClassesInfo and getForwarderInfo. When either returns null, that row starts with an
        // empty value and a null result.
        presenter.loadDefaultData();

        // The order of add calls fixes the row indices: 0 classes, 1 forwarder, 2 next site, 3
        // batch, 4 weight, 5 bill code, 6 tools.
        return new ScanUIBuilder().add(new ScanInputSelect()
                .setName("班    次").setValue(presenter.getClassesInfo() != null ? presenter.getClassesInfo().getName() : "").setResult(presenter.getClassesInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int index, ScanInputSelect data) {
                        selectClasses();
                    }
                }))
                .add(new ScanInputSelect()
                        .setName("货    代").setValue(presenter.getForwarderInfo() != null ? presenter.getForwarderInfo().getName() : "").setResult(presenter.getForwarderInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect data) {
                                selectForwarderType();
                            }
                        }))
                .add(new ScanInputEdit().setName("下一站").setHint("请输入航空站点").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    // The next-site row starts focused. On completion it passes the typed value
                    // and the IME action to presenter.nextSiteComplete.
                    @Override
                    public void complete(int action) {
                        presenter.nextSiteComplete(mItemNextSite.getItem().getValue(), action);
                    }
                }))
                .add(new ScanInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setName("批次号").setDescWeight(4.0F).setHint("请点击选择批次号").setWholeClick(true).setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL).setClickListener(new ScanInputEdit.OnItemClickListener() {
                    // The batch row accepts decimal digits but reacts to a click on the whole row,
                    // opening selectBatch. That picker needs a completed next site first.
                    @Override
                    public void click(int index, ScanInputEdit data) {
                        selectBatch();
                    }
                }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {

                        // A typed or picked batch value goes to presenter.batchComplete together
                        // with the IME action.
                        presenter.batchComplete(mItemBatch.getItem().getValue(), action);
                    }
                }))
                .add(new ScanInputEdit()
                        .setName("重    量").setMaxLength(10).setEnable(false).setHint("请连接蓝牙秤").setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // Typing is disabled in the weight row, so its value only changes
                            // through setWeight, setWeightResult, clearWeight or onUIResume.
                            // Completion still sends the shown text to presenter.weightComplete.
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "重量校验 + ");
                                presenter.weightComplete(mItemWeight.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号").setHint("请输入").setShowDoneButton(true).setDoneButtonText("添加").setAction(EditorInfo.IME_ACTION_DONE).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // The bill-code row has a done button and the IME done action; either
                            // ends in presenter.billComplete with the row value.
                            @Override
                            public void complete(int action) {

                                presenter.billComplete(mItemBillCode.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Runs after the UI exists, because the handles need the built rows. Index 6 is the
        // ScanTools row that the counter and the local-IP status write to.
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemForwarder = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemBatch = getController().getItemUpdate(3);
        mItemWeight = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
        // Asks the presenter to check the classes and forwarder selections once the rows can be
        // updated.
        presenter.checkClassInfoAndForwarderInfo();
        // The local server is looked up, and this fragment registered as verify callback, only
        // when LOCAL_AIR_SEND_WRONG_SEND is enabled. onDestroy removes the callback again.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_AIR_SEND_WRONG_SEND);
    }

    private void getLocalIP() {
        // Gets the candidate local servers. With exactly one entry, that server is stored and
        // verified right away. Any other count, zero included, shows a picker built from
        // ipAddressArray. On failure the message is only logged.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] ipAddressArray, List<LocalIPRPTO> rptoList) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                // The status shows NEED_VERIFY while verification is pending.
                // verifyLocalIPSuccess, registered as the callback in onUICreate, later sets
                // CONNECT.
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                if (rptoList.size() == 1) {
                    LocalIPCommon.setLocalIP(rptoList.get(0).ipAddress, rptoList.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(ipAddressArray, new DialogInterface.OnClickListener() {
                                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                                static {
                                    ajc$preClinit();
                                }

                                private static void ajc$preClinit() {
                                    Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                                    ajc$tjp_0 = factory.makeSJP("method-execution",
                                            factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$9$2",
                                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 310);
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // The tapped position indexes rptoList directly, so
                                        // ipAddressArray must list the same servers in the same
                                        // order.
                                        LocalIPCommon.setLocalIP(rptoList.get(which).ipAddress, rptoList.get(which).keyCode);
                                        LocalIPManager.getInstance().verifyLocalIp();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                                static {
                                    ajc$preClinit();
                                }

                                private static void ajc$preClinit() {
                                    Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                                    ajc$tjp_0 = factory.makeSJP("method-execution",
                                            factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$9$1",
                                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 317);
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // Cancelling the picker stores no server and shows the
                                        // BLANK status on the tools row.
                                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                        mItemScanTools.update();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            }));
                }
            }

            @Override
            public void getLocalIPFail(String msg) {
                Log.d("LocalIP", msg);
            }
        });
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        SiteAirSendScanConfig config = TinySet.get(SiteAirSendScanConfig.class);
        mItemWeight.getItem().setShow(config.showWeight);
        if (config.showWeight) {
            toConnectWeight();
        } else {
            jumpBleSetting = true;
            disconnect();
            // The hint is restored because the row is disabled, and the hint is the only cue for
            // how a weight gets entered.
            mItemWeight.getItem().setValue("").setResult("").setHint("请连接蓝牙秤");
        }
        mItemWeight.update();
    }

    /**
     * Connects only when a balance-type device is saved and Bluetooth is enabled. Otherwise it
     * opens the Bluetooth settings screen once per arming of jumpBleSetting. Example: the first
     * resume without a balance redirects and clears the flag; a later resume while the row is
     * still shown does nothing.
     */
    private void toConnectWeight() {

        if (TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.BALANCE.getType()) != null && BluetoothEventManager.getInstance().isEnabled()) {
            connect();
        } else {
            if (jumpBleSetting) {
                jumpBleSetting = false;
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").jump();
            }
        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
    }

    /**
     * Checks rows in a fixed order (next site, batch, weight, bill code) and stops at the first
     * whose complete() fails, so later rows are not checked. The weight row is skipped while
     * hidden, so a scan can pass without a weight. The classes and forwarder rows are not checked
     * here.
     */
    @Override
    public boolean onCompleteResultCheck() {

        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if (!mItemBatch.complete()) {
            Log.e(TAG, "完成。。。mItemDestination");
            return false;
        }

        if (mItemWeight.getItem().isShow()) {
            if (!mItemWeight.complete()) {
                Log.e(TAG, "完成。。。mItemWeight");
                return false;
            }
        }
        Log.e(TAG, "ok。。。mItemWeight");
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        return true;
    }

    /**
     * The body that ScanAOP's around advice reaches through AirSendScanFragment$AjcClosure1. It
     * passes the finished scan to presenter.onComplete.
     */
    static final void onComplete_aroundBody0(AirSendScanFragment fragment, JoinPoint point) {
        fragment.presenter.onComplete();
    }

    /**
     * Sends completion through ScanAOP.onScanComplete with a closure holding this fragment and the
     * join point. The presenter only runs if the advice proceeds through the closure. Any
     * throwable from the advice is thrown again unchanged through rethrow$.
     */
    @Override
    public void onComplete() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            aop.onScanComplete(new AirSendScanFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Long-press opens a delete confirmation that names the record's bill code. Only the positive
     * button calls presenter.deleteRecord, and deleteSuccess then updates the list and the
     * counter. The dialog is shown directly rather than through the controller, and returning true
     * consumes the long click.
     */
    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool record) {

        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$11",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 407);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        // Cancel has no work beyond reporting the click to AlertDialogAOP.
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$10",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 412);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The position, index and record captured by the long-press go to the
                            // presenter unchanged, and deleteSuccess receives them back to remove
                            // the same entry.
                            presenter.deleteRecord(position, index, record);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }).show();

        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool model) {
        return ScanSimpleFactory.create(model, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool model) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(model, getFunctionType()));
        return detail;
    }

    /**
     * Adds one to the tools counter, for example 4 becomes 5. It is called once per
     * createRecordSuccess, and decreaseScanCount is its inverse per delete.
     */
    private void increaseScanCount() {
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * Opens the picker only when forwarder names exist; with null or no names a tap does nothing.
     * The choice sets both result and value, and its code is written back through TinySet.set into
     * SiteAirSendScanConfig. getForwarderInfo(which) must return a value for the chosen position.
     */
    private void selectForwarderType() {
        if (presenter.getTForwarderInfoNames() != null && presenter.getTForwarderInfoNames().length != 0) {
            new AlertDialog.Builder(getContext())
                    .setItems(presenter.getTForwarderInfoNames(), new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0 = null;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                    "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$12",
                                    "android.content.DialogInterface:int", "dialog:which", "", "void"), 456);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                            try {
                                mItemForwarder.getItem().setResult(presenter.getForwarderInfo(which));
                                mItemForwarder.getItem().setValue(presenter.getTForwarderInfoNames()[which]);

                                SiteAirSendScanConfig config = TinySet.get(SiteAirSendScanConfig.class);
                                config.forwarderCode = presenter.getForwarderInfo(which).getCode();
                                TinySet.set(config);
                                mItemForwarder.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    }).setTitle("请选择货代").setNegativeButton("取消", null).show();
        }
    }

    /**
     * Same picker pattern as selectForwarderType, but the chosen classes entry only updates the
     * row and is not written to the config.
     */
    private void selectClasses() {
        if (presenter.getClassesNames() != null && presenter.getClassesNames().length != 0) {
            new AlertDialog.Builder(getContext())
                    .setItems(presenter.getClassesNames(), new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0 = null;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                    "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$13",
                                    "android.content.DialogInterface:int", "dialog:which", "", "void"), 477);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                            try {
                                mItemClassesInfo.getItem().setResult(presenter.getClassesInfo(which));
                                mItemClassesInfo.getItem().setValue(presenter.getClassesNames()[which]);
                                mItemClassesInfo.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    }).setTitle("请选择班次").setNegativeButton("取消", null).show();
        }
    }

    /**
     * The picker opens only if the next-site row completes; otherwise nothing is shown. The chosen
     * batch from presenter.getBatch(which) becomes both value and result, then focus moves to the
     * bill-code row for scanning.
     */
    private void selectBatch() {

        if (!mItemNextSite.complete()) {
            return;
        }

        new AlertDialog.Builder(getContext())
                .setItems(presenter.getmBatchCodes(), new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$14",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 498);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            String batchStr = presenter.getBatch(which);

                            Log.d(TAG, " 批次号 = " + batchStr);
                            mItemBatch.getItem().setValue(batchStr).setResult(batchStr);
                            mItemBatch.update();

                            mItemBillCode.setFocus();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }).setTitle("请选择批次号").setNegativeButton("取消", null).show();
    }

    @Override
    public void setScanError(String error) {
        getController().showToast(error);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * Repeat tone, played by billRepeat.
     */
    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void showFinishDailog(String dialogMessage) {

        new AlertDialog.Builder(getContext())
                .setTitle("提示").setCancelable(false)
                .setMessage(dialogMessage)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$15",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 542);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            getActivity().finish();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }).show();
    }

    @Override
    public void setNextSiteResult(TAirSiteInfo siteInfo) {

        mItemNextSite.getItem().setResult(siteInfo);
        mItemNextSite.getItem().setDesc(siteInfo.getName());
        mItemNextSite.update();

        if (!TextUtils.isEmpty(mItemBatch.getItem().getValue())) {
            mItemBatch.getItem().setValue(presenter.getBatch()).setResult(presenter.getBatch());
            mItemBatch.update();
        }

        mItemBillCode.setFocus();
    }

    @Override
    public void clearNextSite() {
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.getItem().setValue("").setResult(null);
        mItemNextSite.update();
    }

    @Override
    public void clearWeight() {
        mItemWeight.getItem().setValue("0.00").setResult(null);
        mItemWeight.update();
    }

    @Override
    public void setWeightResult(double weight) {
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(weight);
        mItemWeight.update();
    }

    @Override
    public void setBillCodeResult(String billCode) {
        mItemBillCode.getItem().setResult(billCode);
        mItemBillCode.update();
    }

    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void showLargeWeightDailog() {

        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$17",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 606);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }).setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanFragment$16",
                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 611);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.checkRepeat();
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void billRepeat(TUploadPool tUploadPool) {
        getController().postAdd(tUploadPool);
        setScanRepeat();
    }

    @Override
    public void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result) {
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        presenter.checkAirSendWrongSend();
                    }
                });
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPManager.getInstance().setCallback(null);
        LocalIPCommon.resetLocalIP();
    }

    @Override
    public void verifyLocalIPSuccess(String msg) {
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", msg);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String msg) {
        Log.d("LocalIP", msg);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.AIR_SENDING_EXPRESS;
    }

    // Rethrows a checked throwable from the around advice without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
