/*
 * Drives the air-send scan screen. It builds a fixed column of seven input items, forwards each
 * completed input to the presenter, and applies the presenter's results back to those items, the
 * record list and the sounds. Item handles are looked up by position in onUICreate, so they must
 * follow the order given in getScanUIBuilder. Weight comes from a Bluetooth scale through
 * setWeight, and a local server IP is fetched and verified when either related check switch is on.
 * Lifecycle methods, scan completion and every dialog click build AspectJ join points from static
 * parts prepared once in initJoinPoints, and report them to aspects; completion reaches the
 * presenter only through ScanAOP and AirSendScanClosure.
 */
package com.brivitro.pdaunity.module.function.center.airsend;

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
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAirSendScanConfig;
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

/**
 * 描述：航空发件扫描页
 */
@MVP(AirSendScanPresenter.class)
public class AirSendScanFragment extends AbsWeightScanFragmentV1 implements AirSendScanContract.View, LocalIPManager.VerifyLocalIPCallback {

    // 切面连接点的静态信息
    private static JoinPoint.StaticPart onResumePoint = null;
    private static JoinPoint.StaticPart onCompletePoint = null;
    private static JoinPoint.StaticPart onDestroyPoint = null;
    private static JoinPoint.StaticPart wrongSendContinuePoint = null;
    private static JoinPoint.StaticPart localIPSelectPoint = null;
    private static JoinPoint.StaticPart localIPCancelPoint = null;
    private static JoinPoint.StaticPart deleteRecordPoint = null;
    private static JoinPoint.StaticPart forwarderSelectPoint = null;
    private static JoinPoint.StaticPart classesSelectPoint = null;
    private static JoinPoint.StaticPart batchSelectPoint = null;
    private static JoinPoint.StaticPart finishPoint = null;
    private static JoinPoint.StaticPart largeWeightPoint = null;

    static {
        // Runs when the class loads, so every static part is filled before any instance method
        // passes one to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Assigned in initView; most methods here dereference it without a null check.
     */
    private AirSendScanContract.Presenter presenter;

    /**
     * Lets toConnectWeight open the Bluetooth settings page at most once until onUIResume finds
     * the weight item hidden and sets this back to true.
     */
    private boolean jumpBleSetting = true;


    /**
     * Handles to the UI items, filled in onUICreate by position 0 to 6 in the order the builder
     * adds them; calls made before onUICreate would find them null.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemForwarder;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatch;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Each static part records a method-execution signature as text: the modifier code, method
     * name, declaring type, parameter types, parameter names, exceptions and return type. The
     * aspects receive these through the join points built later.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AirSendScanFragment.java", AirSendScanFragment.class);
        onResumePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment", "", "", "", "void"), 166);
        onCompletePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment", "", "", "", "void"), 390);
        onDestroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment", "", "", "", "void"), 635);
        // These declaring types name anonymous dialog listeners. Each listener passes itself as
        // this and target to makeJP, with dialog and which as the two arguments named here.
        wrongSendContinuePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 150);
        localIPSelectPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$9$2",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 308);
        localIPCancelPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$9$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 315);
        deleteRecordPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$10",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 404);
        forwarderSelectPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$11",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 448);
        classesSelectPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$12",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 469);
        batchSelectPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$13",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 490);
        finishPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$14",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 534);
        largeWeightPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanFragment$15",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 595);
    }

    @Override
    protected void setWeight(double weight) {
        super.setWeight(weight);
        presenter.setOriginalWeight(weight);
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(null);
        mItemWeight.update();
    }

    @Override
    protected void initView(View view)
    {
        // The presenter is fetched before super.initView because getScanUIBuilder and the other
        // callbacks call it directly.
        presenter = getMvp().getPresenter(AirSendScanContract.Presenter.class);
        // Set before the base setup runs; on this screen the scale connection is started from
        // onUIResume through toConnectWeight.
        isNeedConnect = false;
        super.initView(view);

    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean connect)
    {

    }

    @Override
    public boolean isWeightItemShow() {
        // Visibility is set from CenterAirSendScanConfig.showWeight in onUIResume.
        return mItemWeight.getItem().isShow();
    }


    @Override
    public void createRecordSuccess(UploadTaskManager.CreateResult createResult) {
        // Adds the new record to the list, plays the success sound, raises the counter by one and
        // empties the bill code so the next scan starts blank.
        getController().postAdd(createResult.record);
        setScanSuccess();
        increaseScanCount();
        clearBillCode();
    }

    @Override
    public void deleteSuccess(int collPosition, int childPosition) {
        // Removes the row at the given group and child positions and lowers the counter by one.
        getController().delete(collPosition, childPosition);
        decreaseScanCount();
    }

    @Override
    public void showErrorToast(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void refreshScanTools()
    {
        // Marks the local server indicator as disconnected; the LocalIPCommon.isLocalIPConnect
        // flag is not changed here.
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
        mItemScanTools.update();
    }

    @Override
    public void showAirWrongSendDialog(String msg, LocalIPCollectionManager.LinkName linkName) {

        // A non-cancelable prompt: Cancel only closes it, and the positive button continues the
        // send-check chain.
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JoinPoint point = Factory.makeJP(wrongSendContinuePoint, this, this, dialog, Conversions.intObject(which));
                                try {
                                    // The analytics event is sent only when the warning came from
                                    // the air wrong-send check link; the check continues for every
                                    // link.
                                    if (linkName == LocalIPCollectionManager.LinkName.AIR_WRONG_SEND_CHECK)
                                    {
                                        UMeng.event("PDA", "Function_Count",
                                                String.format(Locale.CHINESE, "%s", "航空发件-继续发出"));
                                    }

                                    // LimitSendCheck runs on the thread pool rather than on the
                                    // click thread.
                                    ThreadPoolManager.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            presenter.LimitSendCheck();
                                        }
                                    });
                                } finally {
                                    // Sits in finally so the dialog aspect is told of the click
                                    // even if the body throws.
                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                }

                            }
                        })
        );

    }


    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePoint, this, this);
        // The lifecycle aspect is notified before the base onResume runs.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();

    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Loads defaults first, so the class and forwarder lookups below return the stored
        // choices; a null choice shows an empty value and a null result.
        presenter.loadDefaultData();
        // Items are added in a fixed order (classes 0, forwarder 1, next site 2, batch 3, weight
        // 4, bill code 5, tools 6), and onUICreate depends on that order.
        return new ScanUIBuilder()
                .add(
                        new ScanInputSelect()
                                .setName("班    次")
                                .setValue(presenter.getClassesInfo() != null ? presenter.getClassesInfo().getName() : "")
                                .setResult(presenter.getClassesInfo())
                                .setClick(new OnInputClick<ScanInputSelect>() {
                                    @Override
                                    public void click(int position, ScanInputSelect item) {
                                        selectClasses();
                                    }
                                })
                )

                .add(
                        new ScanInputSelect()
                                .setName("货    代")
                                .setValue(presenter.getForwarderInfo() != null ? presenter.getForwarderInfo().getName() : "")
                                .setResult(presenter.getForwarderInfo() )
                                .setClick(new OnInputClick<ScanInputSelect>() {
                                    @Override
                                    public void click(int position, ScanInputSelect item) {
                                        selectForwarderType();
                                    }
                                })
                )
                .add(
                        new ScanInputEdit()
                                .setName("下一站")
                                .setHint("请输入航空站点")
                                .setFocus(true)
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    @Override
                                    public void complete(int type) {
                                        // Reads the current text through the handle fetched in
                                        // onUICreate, so this complete callback can run only after
                                        // the UI exists.
                                        presenter.nextSiteComplete(mItemNextSite.getItem().getValue(), type);
                                    }
                                })
                )
                .add(

                        new ScanInputEdit()
                                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setName("批次号")
                                .setDescWeight(4)
                                .setHint("请点击选择批次号")
                                .setWholeClick(true)
                                .setDescGravity(Gravity.CENTER|Gravity.END)
                                .setClickListener(new ScanInputEdit.OnItemClickListener() {
                                    @Override
                                    public void click(int position, ScanInputEdit item) {
                                        selectBatch();
                                    }
                                })
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    @Override
                                    public void complete(int type) {
                                        presenter.batchComplete(mItemBatch.getItem().getValue(), type);
                                    }
                                })
                )


                .add(
                        new ScanInputEdit()
                                .setName("重    量")
                                .setMaxLength(10)
                                .setEnable(false)
                                .setHint("请连接蓝牙秤")
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    @Override
                                    public void complete(int type) {
                                        Log.d(TAG, "重量校验 + ");
                                        presenter.weightComplete(mItemWeight.getItem().getValue(), type);
                                    }
                                })
                )




                .add(
                        new ScanInputEdit()
                                .setName("运单号")
                                .setHint("请输入")
                                .setShowDoneButton(true)
                                .setDoneButtonText("添加")
                                .setAction(EditorInfo.IME_ACTION_DONE)
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    @Override
                                    public void complete(int type) {
                                        presenter.billComplete(mItemBillCode.getItem().getValue(), type);
                                    }
                                })


                )
                .add(
                        new ScanTools()
                                .setTip("(长按可删除未上传数据)")
                );
    }

    @Override
    public void onUICreate() {
        // Positions match the order in getScanUIBuilder; reordering the builder without changing
        // these indexes would bind handles to the wrong items.
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemForwarder = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemBatch = getController().getItemUpdate(3);
        mItemWeight = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
        // Runs once the handles exist, so presenter callbacks that update items have targets.
        presenter.checkClassInfoAndForwarderInfo();

        //是否需要获取本地IP
        if (isNeedGetLocalIp())
        {
            getLocalIP();
            // Registers this fragment so verification results reach verifyLocalIPSuccess and
            // verifyLocalIPFail.
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    /**
     * 若启用航空发件错发校验或本地附加服务校验开关，则需要获取本地ip
     */
    private boolean isNeedGetLocalIp()
    {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_AIR_SEND_WRONG_SEND)
                || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    /**
     * 尝试获取本地服务器ip并进行验证
     */
    private void getLocalIP()
    {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] ips, List<LocalIPRPTO> deviceList) {
                Log.d("LocalIP","本地服务器IP获取成功");
                // A list of servers arrived, but none is verified yet.
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // Exactly one device is used directly; any other count, zero included, goes to the
                // picker dialog.
                if (deviceList.size() == 1)
                {
                    LocalIPCommon.setLocalIP(deviceList.get(0).ipAddress, deviceList.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                }
                else
                {
                    //多个设备，弹窗选择进行连接
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(ips, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(localIPSelectPoint, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // The picked index is used on deviceList, so ips and
                                        // deviceList must have the same order and length.
                                        LocalIPCommon.setLocalIP(deviceList.get(which).ipAddress,deviceList.get(which).keyCode);
                                        LocalIPManager.getInstance().verifyLocalIp();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(localIPCancelPoint, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // Cancel leaves no server chosen and clears the indicator
                                        // to BLANK.
                                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                        mItemScanTools.update();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                    );
                }
            }

            @Override
            public void getLocalIPFail(String error) {
                // Failure is only logged; the indicator keeps its previous status.
                Log.d("LocalIP",error);
            }
        });
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");


        // The config is read on every call, so a weight setting changed on another screen applies
        // when this screen returns.
        CenterAirSendScanConfig config = TinySet.get(CenterAirSendScanConfig.class);
        mItemWeight.getItem().setShow(config.showWeight);
        if (config.showWeight) {
            toConnectWeight();
        } else {
            // Re-arms the one-time jump to the Bluetooth settings, so turning weight back on can
            // open that page again.
            jumpBleSetting = true;
            disconnect();
            // Clears both value and result so no stale weight remains once the row is hidden.
            mItemWeight.getItem().setValue("").setResult("").setHint("请连接蓝牙秤");
        }
        mItemWeight.update();
    }

    private void toConnectWeight() {

        // Connects only when a balance device is saved and Bluetooth is on; otherwise the user is
        // sent to pair one.
        if (TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.BALANCE.getType()) != null && BluetoothEventManager.getInstance().isEnabled()) {
            connect();
            return;
        }

        if (jumpBleSetting) {
            // Cleared before the jump because returning from the settings page runs onUIResume
            // again; without the flag, an unpaired scale would reopen settings on every return.
            jumpBleSetting = false;
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").jump();
        }
    }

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
     * 扫描完成切面中实际执行的逻辑
     */
    static final void onCompleteBody(AirSendScanFragment fragment, JoinPoint point) {
        // Called from AirSendScanClosure.run, which is the only way onComplete reaches the
        // presenter.
        fragment.presenter.onComplete();
    }

    @Override
    public void onComplete() {
        try {
            JoinPoint point = Factory.makeJP(onCompletePoint, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            // The order must match AirSendScanClosure.run, which reads the fragment from state[0]
            // and the join point from state[1].
            Object[] args = {this, point};
            // The around advice decides whether to proceed; if it does, the closure runs
            // onCompleteBody, and if it does not, presenter.onComplete is never called.
            aop.onScanComplete(new AirSendScanClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw AirSendScanFragment.<RuntimeException>sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onItemLongClick(int collIndex, int childIndex, TUploadPool data) {
        // A confirm dialog; the list row is removed only when the presenter later calls
        // deleteSuccess.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", data.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(deleteRecordPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            presenter.deleteRecord(collIndex, childIndex, data);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        // Returns true so the long click counts as handled whether or not the user confirms.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row and detail columns all come from factories keyed by the same function type,
        // so they line up.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return ScanSimpleFactory.create(data, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return scanListDetail;
    }

    private void increaseScanCount() {
        // Read-modify-write on the tools item's counter, shared with decreaseScanCount.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }


    private void selectForwarderType() {
        // Without forwarder names there is nothing to pick, so the dialog is not shown.
        if (presenter.getTForwarderInfoNames() == null || presenter.getTForwarderInfoNames().length == 0)
            return;
        new AlertDialog.Builder(getContext())
                .setItems(presenter.getTForwarderInfoNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(forwarderSelectPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The names array and getForwarderInfo(which) are indexed in parallel,
                            // so both must come from the same list.
                            mItemForwarder.getItem().setResult(presenter.getForwarderInfo(which));
                            mItemForwarder.getItem().setValue(presenter.getTForwarderInfoNames()[which]);
                            // Stores the chosen forwarder code in CenterAirSendScanConfig through
                            // TinySet; class choices below are not persisted this way.
                            CenterAirSendScanConfig config = TinySet.get(CenterAirSendScanConfig.class);
                            config.forwarderCode = presenter.getForwarderInfo(which).getCode();
                            TinySet.set(config);
                            mItemForwarder.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择货代")
                .setNegativeButton("取消", null)
                .show();
    }




    private void selectClasses() {
        // Without class names there is nothing to pick, so the dialog is not shown.
        if (presenter.getClassesNames() == null || presenter.getClassesNames().length == 0)
            return;
        new AlertDialog.Builder(getContext())
                .setItems(presenter.getClassesNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(classesSelectPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemClassesInfo.getItem().setResult(presenter.getClassesInfo(which));
                            mItemClassesInfo.getItem().setValue(presenter.getClassesNames()[which]);
                            mItemClassesInfo.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }



    private void selectBatch() {

        // The batch picker opens only after the next-site item completes.
        if (!mItemNextSite.complete())
            return;

        new AlertDialog.Builder(getContext())
                .setItems(presenter.getmBatchCodes(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(batchSelectPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            String batch = presenter.getBatch(which);
                            Log.d(TAG, " 批次号 = " + batch);
                            // Value and result get the same batch string, then focus moves to the
                            // bill code for the next scan.
                            mItemBatch.getItem().setValue(batch).setResult(batch);
                            mItemBatch.update();
                            mItemBillCode.setFocus();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择批次号")
                .setNegativeButton("取消", null)
                .show();
    }






    @Override
    public void setScanError(String message) {
        // Shows the message, then plays the warning sound.
        getController().showToast(message);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void showFinishDailog(String message) {
        // Non-cancelable with a single exit button, so dismissing it always closes the activity.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(finishPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            getActivity().finish();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
    }

    @Override
    public void setNextSiteResult(TAirSiteInfo siteInfo) {
        // Stores the site object as the result and shows its name as the description.
        mItemNextSite.getItem().setResult(siteInfo);
        mItemNextSite.getItem().setDesc(siteInfo.getName());
        mItemNextSite.update();
        // An already filled batch is replaced with the presenter's current batch so it follows the
        // new site; an empty batch is left for the picker.
        if (!TextUtils.isEmpty(mItemBatch.getItem().getValue())) {
            mItemBatch.getItem().setValue(presenter.getBatch()).setResult(presenter.getBatch());
            mItemBatch.update();
        }
        mItemBillCode.setFocus();
    }

    @Override
    public void clearNextSite() {
        // Clears the shown description and text; the stored result is not touched here.
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.getItem().setValue("");
        mItemNextSite.update();
    }

    @Override
    public void clearWeight() {
        // Shows zero but clears the result, so no weight counts as accepted until setWeightResult
        // runs again.
        mItemWeight.getItem().setValue("0.00").setResult(null);
        mItemWeight.update();
    }



    @Override
    public void setWeightResult(double weight) {
        // Unlike setWeight, this sets the result too, marking the weight as accepted.
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(weight);
        mItemWeight.update();
    }

    @Override
    public void setBillCodeResult(String weight) {
        // Stores the accepted bill code as the item's result; the text already shown stays as it
        // is.
        mItemBillCode.getItem().setResult(weight);
        mItemBillCode.update();
    }


    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void showLargeWeightDailog() {
        // The warning sound plays before the dialog is shown.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", null)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(largeWeightPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Accepting the heavy weight continues with the repeat check on the
                            // thread pool; Cancel stops the flow with nothing recorded.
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
    public void billRepeat(TUploadPool record) {
        // Shows the existing record in the list with the repeat sound; the counter is not raised,
        // unlike createRecordSuccess.
        getController().postAdd(record);
        setScanRepeat();
    }

    @Override
    public void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> postResult) {
        PostCheckDialogUtils.showDialog(postResult, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                // The positive choice continues with the air wrong-send check on the thread pool.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        presenter.checkAirSendWrongSend();
                    }
                });
            }

            // Left empty, so the negative choice ends the check chain here.
            @Override
            public void negativeClick() {

            }
        });
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyPoint, this, this);
        // Notifies the lifecycle aspect before the base teardown, then stops the shared timer
        // task.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        MyTimeTask.getInstance().stop();

        //清除本地IP状态
        LocalIPCommon.resetLocalIP();
        // Drops the manager's reference to this fragment so no verification result reaches a
        // destroyed view.
        LocalIPManager.getInstance().setCallback(null);
    }

    @Override
    public void verifyLocalIPSuccess(String msg)
    {
        // The message is logged only when LocalIPCommon.isOnlyOnce is set; the indicator and flag
        // are updated either way.
        if (LocalIPCommon.isOnlyOnce)
            Log.d("LocalIP",msg);
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        // Sets the shared connect flag in LocalIPCommon, which onDestroy later resets.
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String error)
    {
        // Failure is only logged; the indicator keeps whatever status it had, such as NEED_VERIFY.
        Log.d("LocalIP",error);
    }

    @Override
    public int getFunctionType() {
        // Used as the key for the list header, row and detail factories.
        return FunctionType.Center.AIR_SENDING_EXPRESS;
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and does no check, so the throwable passes through unchanged;
        // the method never returns normally, and the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
