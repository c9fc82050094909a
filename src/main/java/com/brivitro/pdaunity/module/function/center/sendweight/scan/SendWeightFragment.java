/*
 * Drives the weigh-and-send scan screen. It builds nine rows, keeps their updaters by position,
 * and passes each input's completion to the presenter, which answers through the View methods here
 * to fill results, move focus, change counts or show dialogs. Balance readings reach setWeight,
 * and local server lookup and verification run only when the feature switch is on. Every dialog
 * button listener builds an AspectJ join point and hands it to AlertDialogAOP in a finally block,
 * while onComplete reaches the presenter only through ScanAOP and SendWeightCompleteClosure. A
 * long press deletes a record from the upload pool and then removes any package, RFID or trailer
 * records it leaves without pieces.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendWeightScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The annotation names the presenter class; initView takes the instance from getMvp() by its
 * contract interface.
 */
@MVP(SendWeightPresenter.class)
public class SendWeightFragment extends AbsWeightScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback, SendWeightContract.View {
    /**
     * Declaring type used in every join point signature built here; each anonymous listener
     * appends its own nested suffix, such as $1 or $14$2, to it.
     */
    private static final String CLASS_NAME = "com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightFragment";
    /**
     * Built once in the static block below and shared by every onComplete call, so each call only
     * has to create the dynamic join point.
     */
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;

    static {
        // The factory records the source file name and this class; the signature describes a
        // no-argument void method named onComplete on this class.
        Factory factory = new Factory("SendWeightFragment.java", SendWeightFragment.class);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete", CLASS_NAME, "", "", "", "void"), 515);
    }

    /**
     * Assigned in initView before the superclass setup runs, so anything that setup triggers,
     * including getScanUIBuilder, already has a presenter.
     */
    private SendWeightContract.Presenter mPresenter;
    /**
     * Row updaters are cached in onUICreate by index: 0 shift, 1 weight, 2 next site, 3 car sign,
     * 4 trailer, 5 package, 6 RFID, 7 bill, 8 tools. These indexes must match the add order in
     * getScanUIBuilder.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarHand;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRfidCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * 构建对话框按钮点击的连接点，供对话框采集切面使用
     */
    private static JoinPoint.StaticPart makeDialogClickPart(Class<?> listenerClass, String declaringType, int line) {
        // Each listener calls this once, from a field initializer, passing its own class as the
        // factory owner; the signature always describes onClick(DialogInterface, int) returning
        // void, and the given location is only recorded in the static part.
        Factory factory = new Factory("SendWeightFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), line);
    }

    @Override
    protected void initView(View view) {
        mPresenter = getMvp().getPresenter(SendWeightContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public void clearCarHand() {
        // Empties the trailer row's value and result and blanks the description that showed the
        // trailer name.
        mItemCarHand.getItem()
                .setValue(null)
                .setResult(null)
                .setDesc("");
        mItemCarHand.update();
    }

    @Override
    public int showPackageCount() {
        // The package row's description holds the running piece count, and this adds one to it: a
        // description of "4" becomes "5" and 5 is returned. A null or non-numeric description
        // throws inside the try, so the stack trace is printed, 0 is returned and the row is left
        // unchanged.
        try {
            int count = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
            mItemPackageCode.getItem()
                    .setDesc(count + "");
            mItemPackageCode.update();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    @Override
    public  String getPackageCode(){
        return mItemPackageCode.getItem().getValue();
    }

    @Override
    public  String getRfidCode(){
        return mItemRfidCode.getItem().getValue();
    }

    @Override
    public void isCreateRFID(final String rfidCode) {
        // Non-cancelable notice that this RFID bag is already being packed; confirming only clears
        // the bill row's value and result.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("环保袋(" + rfidCode + ")正在建包")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$1", 119);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The join point carries the listener as both this and target, plus the
                        // dialog and the boxed button index. The finally block reports it to
                        // AlertDialogAOP even when the body throws.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem()
                                    .setValue("")
                                    .setResult(null);
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    /**
     * 是否建新包询问
     *
     * @param rfidCode RFID编码
     */
    @Override
    public void showNewRFIDDialog(final String rfidCode) {
        // Asks whether to start a package in a new RFID bag. "No" blanks only the bill value and
        // keeps its result, while "Yes" runs the RFID repeat check.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$3", 133);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem()
                                    .setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$2", 141);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The repeat check runs on ThreadPoolManager's pool rather than on the
                            // thread that delivered the click.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.checkRFIDRepeat(rfidCode);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public void setCarSignEnable(boolean enable) {
        Log.e(TAG, "setCarSignEnable = >" + enable);
        // Enable and check move together, so unchecking the car sign also disables its input, and
        // checking it enables the input again.
        mItemCarSign.getItem()
                .setEnable(enable)
                .setCheck(enable);
        mItemCarSign.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void cleanCarSign() {
        // Unlike clearCarHand, this clears only value and result and leaves the description as it
        // is.
        mItemCarSign.getItem()
                .setValue(null)
                .setResult(null);
        mItemCarSign.update();
    }

    @Override
    public void setBillFocus() {
        mItemBillCode.getItem().setFocus(true);
        mItemBillCode.update();
    }

    @Override
    public void cleanPackageCode() {
        // Resets the package and RFID rows together. Because the package description is set to
        // null, showPackageCount returns 0 until setPackageReult sets a new count.
        mItemPackageCode.getItem()
                .setValue(null)
                .setDesc(null)
                .setResult(null);
        mItemPackageCode.update();
        mItemRfidCode.getItem()
                .setValue(null)
                .setResult(null);
        mItemRfidCode.update();
    }

    @Override
    public void setCarHandFocus() {
        mItemCarHand.getItem().setFocus(true);
        mItemCarHand.update();
    }

    @Override
    public void setCarHandEnable(boolean enable) {
        mItemCarHand.getItem()
                .setEnable(enable)
                .setCheck(enable);
        mItemCarHand.update();
    }

    @Override
    public void setCarHandShow(boolean show) {
        // Only visibility changes; check and enable flags stay as they were.
        mItemCarHand.getItem()
                .setShow(show);
        mItemCarHand.update();
    }

    @Override
    protected void setWeight(double weight) {
        // Readings that arrive before onUICreate has cached the row are dropped, and the presenter
        // is not told of them either.
        if (mItemWeight == null)
            return;
        // The presenter keeps the raw double, while the row shows its String.valueOf text; for
        // example 12.5 shows as "12.5" and 3.0 as "3.0".
        mPresenter.setOriginalWeight(weight);
        mItemWeight.getItem().setValue(String.valueOf(weight));
        mItemWeight.update();
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
        // On disconnect only the shown weight is cleared; the value last passed to
        // setOriginalWeight stays with the presenter.
        if (!isConnected) {
            mItemWeight.getItem().setValue(null);
            mItemWeight.update();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Default data is loaded first because the shift row below reads getClassesInfo() at once
        // for its name and result. The add order that follows fixes the indexes used in
        // onUICreate.
        mPresenter.loadDefaultData();
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(mPresenter.getClassesInfo().getName())
                        .setResult(mPresenter.getClassesInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // Opens the shift chooser with the presenter's names; a null array
                                // shows nothing.
                                selectClasses(mPresenter.getClassesNames());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setEnable(false)
                        .setResult(true)
                        .setName("重    量")
                        .setHint("请连接蓝牙秤")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(10))
                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int sender) {
                                // The row value is read from the cached updater when completion
                                // fires, and the sender value from the input framework is passed
                                // along unchanged.
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue(), sender);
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
                            public void check(int position, ScanInputEdit edit) {
                                // Only the new check flag is handed to the presenter; the position
                                // argument is not used.
                                mPresenter.setCarSignEnable(edit.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int sender) {
                                // Car sign text goes to the presenter as typed, with the same
                                // sender pattern as the other rows.
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), sender);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("请输入车挂号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit edit) {
                                // Same pattern as the car sign checkbox: the trailer check state
                                // goes to the presenter.
                                mPresenter.setCarHandEnable(edit.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int sender) {
                                // Trailer completion hands the raw typed text to the presenter.
                                mPresenter.carHandComplete(mItemCarHand.getItem().getValue(), sender);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("包袋号")
                        .setUnit("件")
                        .setHint("单号栏扫描带入")
                        .setEnable(false)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit edit) {
                                // The package checkbox state goes to the presenter; the row itself
                                // is built disabled for typing.
                                mPresenter.setPackageCodeEnable(edit.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int sender) {
                                // The package row has no presenter handler. Completing it while
                                // empty only shows the toast and the warning tone, and completing
                                // it with text does nothing here.
                                if(TextUtils.isEmpty(mItemPackageCode.getItem().getValue())){
                                    showScanError("请输入包号");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("环保袋")
                        .setHint("单号栏扫描带入")
                        .setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int sender) {
                                // RFID completion passes the row's current text and the sender to
                                // the presenter.
                                mPresenter.rfidComplete(mItemRfidCode.getItem().getValue(), sender);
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
                            public void complete(int sender) {
                                // Per its hint, this one row takes either a waybill or a package
                                // code, and the raw text goes to billComplete without parsing.
                                String value = mItemBillCode.getItem().getValue();
                                mPresenter.billComplete(value, sender);
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Inserting, removing or reordering a row in getScanUIBuilder shifts every index from that
        // point on and would bind these fields to the wrong rows.
        mItemClassesType = getController().getItemUpdate(0);
        mItemWeight = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemCarSign = getController().getItemUpdate(3);
        mItemCarHand = getController().getItemUpdate(4);
        mItemPackageCode = getController().getItemUpdate(5);
        mItemRfidCode = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
        // Local server discovery starts only when the LOCAL_ADDED_SERVICE switch is enabled, and
        // only then is this fragment registered as the verification callback.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] items, final List<LocalIPRPTO> list) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                // Every successful lookup first marks the tools row as needing verification,
                // before any server is chosen.
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // With exactly one server it is stored and verified at once. Any other size,
                // including an empty list, opens a chooser built from items; because the click
                // position indexes list, items and list must share order.
                if (list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                    mItemScanTools.getItem().setLocalIp(list.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$14$2", 395);

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    JoinPoint point = Factory.makeJP(clickPart, this, this, dialogInterface, Conversions.intObject(i));
                                    try {
                                        // The picked server's address and key are stored in
                                        // LocalIPCommon before verification starts, and the tools
                                        // row then shows the address.
                                        LocalIPCommon.setLocalIP(list.get(i).ipAddress, list.get(i).keyCode);
                                        LocalIPManager.getInstance().verifyLocalIp();
                                        mItemScanTools.getItem().setLocalIp(list.get(i).ipAddress);
                                        mItemScanTools.update();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$14$1", 405);

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // Cancelling only sets the status to BLANK; LocalIPCommon
                                        // keeps whatever it held.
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
            public void getLocalIPFail(String message) {
                // Failure is only logged, and the tools row keeps the NEED_VERIFY status it may
                // already have.
                Log.d("LocalIP", message);
            }
        });
    }

    @Override
    public void verifyLocalIPSuccess(String message) {
        // The message is logged only when LocalIPCommon.isOnlyOnce is set, but the status and the
        // shared connected flag are updated on every success.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", message);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        // Static flag in LocalIPCommon that is seen beyond this screen; nothing in this class sets
        // it back to false.
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String message) {
        // Failure is only logged; the tools row status and isLocalIPConnect stay unchanged.
        Log.d("LocalIP", message);
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        // Settings are read from TinySet again on each resume, so row visibility and checks follow
        // the stored config every time the screen returns.
        CenterSendWeightScanConfig config = TinySet.get(CenterSendWeightScanConfig.class);
        // A checked car sign row is also enabled and an unchecked one is disabled.
        mItemCarSign.getItem().setShow(config.showCarSign).setCheck(config.carSignChecked).setEnable(config.carSignChecked);
        mItemCarSign.update();
        // The trailer row is shown only when the car sign row is both shown and checked, while its
        // check and enable flags follow carHandChecked either way. For example, showCarSign true,
        // carSignChecked false and carHandChecked true leave the trailer hidden but checked and
        // enabled.
        if (config.showCarSign && config.carSignChecked) {
            mItemCarHand.getItem().setShow(true).setCheck(config.carHandChecked).setEnable(config.carHandChecked);
        } else {
            mItemCarHand.getItem().setShow(false).setCheck(config.carHandChecked).setEnable(config.carHandChecked);
        }
        mItemCarHand.update();
        // The package checkbox follows the config, but its enable flag is not touched, so the row
        // stays disabled as built. The RFID row is shown or hidden together with the package row.
        mItemPackageCode.getItem().setShow(config.showPackageCode).setCheck(config.packageCodeChecked);
        mItemPackageCode.update();
        mItemRfidCode.getItem().setShow(config.showPackageCode);
        mItemRfidCode.update();

        // Focus goes to the first needed empty field, in order: next site, then the car sign if
        // shown, checked and empty, then the trailer, and otherwise the bill row.
        if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
            mItemNextSite.setFocus();
        } else if (config.showCarSign && config.carSignChecked && TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
            mItemCarSign.setFocus();
        } else if (config.showCarSign && config.carHandChecked && TextUtils.isEmpty(mItemCarHand.getItem().getValue())) {
            mItemCarHand.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Column titles for the simple list are waybill, package and weight; ScanSimpleFactory
        // produces the matching cells for this function type.
        return new String[]{"运单号", "包袋号", "重量"};
    }

    @Override
    public String[] setupItemSimple(TUploadPool pool) {
        return ScanSimpleFactory.create(pool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool pool) {
        ScanListDetail detail = new ScanListDetail();
        // Detail lines come from ScanDetailFactory for this record and function type, wrapped in a
        // new list each time.
        detail.addAll(ScanDetailFactory.create(pool, getFunctionType()));
        return detail;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in order and stop at the first incomplete row: bill, next site, then car
        // sign, trailer and package only while their checkbox is ticked. The RFID row is checked
        // every time, even when hidden.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }
        if (mItemCarSign.getItem().isCheck()) {
            if (!mItemCarSign.complete()) {
                Log.e(TAG, "完成。。。mItemCarSign");
                return false;
            }
        }
        if (mItemCarHand.getItem().isCheck()) {
            if (!mItemCarHand.complete()) {
                Log.e(TAG, "完成。。。mItemCarSign");
                return false;
            }
        }
        if (mItemPackageCode.getItem().isCheck()) {
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        }
        if (!mItemRfidCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }
        return true;
    }

    /**
     * 扫描完成的实际处理，由扫描切面通过闭包调用
     */
    static void onCompleteBody(SendWeightFragment fragment, JoinPoint point) {
        // Reached when the scan aspect proceeds through the closure. The join point is not used,
        // and the work goes to the presenter's onComplete.
        fragment.mPresenter.onComplete();
    }

    @Override
    public void onComplete() {
        try {
            // ScanAOP receives the closure, so the presenter's onComplete runs only if and when
            // the aspect proceeds through SendWeightCompleteClosure.run.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP.aspectOf().onScanComplete(new SendWeightCompleteClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unwrapped through rethrow. Because rethrow
            // never returns normally, this throw statement is never reached.
            throw rethrow(throwable);
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN;
    }

    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
        // Deletion targets the waybill. A record with an empty bill code falls back to its package
        // code, which changes both the message and the query condition.
        String msg = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode());
        final WhereCondition finalWhereCondition;
        WhereCondition condition = TUploadPoolDao.Properties.BillCode.eq(record.getBillCode());
        if (TextUtils.isEmpty(record.getBillCode())) {
            msg = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", record.getPackageCode());
            condition = TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode());
        }
        // Copied into a final local so the anonymous listener below can capture it.
        finalWhereCondition = condition;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$15", 534);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deleting is refused while any upload is running, and the dialog then
                            // just closes.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            // Looks the record up again within its scan type using the chosen
                            // condition, so the upload state comes from the pool rather than from
                            // the list item.
                            TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), finalWhereCondition);
                            // Only a found record whose state is UPLOADED is kept. Any other
                            // outcome, including no match, takes the delete branch.
                            if (pool != null && pool.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(pool);
                                getController().delete(position, index);
                                // The tools row count drops by one for every deleted row.
                                decrementCount();
                                // For records other than BIG_NUM_SEND_SCAN, the package count is
                                // recomputed, and the package's own records are removed once no
                                // pieces remain.
                                if (!TextUtils.isEmpty(record.getPackageCode()) && record.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType())
                                    decreseUpdatePackageCount(record.getPackageCode());
                                if (!TextUtils.isEmpty(record.getTailCode()) && record.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType()) {
                                    // The count is read after removeTask has run above, so 0 means
                                    // no item for this car sign and trailer is left, and the
                                    // trailer's CAR_HAND_SCAN record is removed too.
                                    int createCarHandCount = mPresenter.getCreateCarHandCount(record.getCarSign(), record.getTailCode());
                                    if (createCarHandCount == 0) {
                                        TUploadPool tUploadPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.CAR_HAND_SCAN, TUploadPoolDao.Properties.TailCode.eq(record.getTailCode()));
                                        PDAUploadManager.getInstance().removeTask(tUploadPool);
                                    }

                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        // Returning true consumes the long press whether or not the user confirms the delete.
        return true;
    }

    @Override
    public void incrementCount() {
        // Counts are read from the tools row and written back to it, with no lower bound;
        // decrementing from 0 gives -1.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void selectClasses(final String[] items) {
        // With a null array no dialog appears, so the dismiss listener that unlocks the controller
        // is never attached.
        if (items == null) return;
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$17", 601);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // which is the position in items and is used for both the presenter's
                            // shift lookup and the shown name, so the names array and the
                            // presenter's shift list must share order.
                            TClassesInfo classesInfo = mPresenter.getClassesInfo(which);
                            mItemClassesType.getItem().setResult(classesInfo);
                            mItemClassesType.getItem().setValue(items[which]);
                            mItemClassesType.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface i) {
                        // Every dismissal, whether by a pick, by cancel or otherwise, unlocks the
                        // controller.
                        getController().unlock();
                    }
                }));
    }


    @Override
    public void showCarSignUseDialog(String sign) {
        // The repeat tone plays before the non-cancelable notice; confirming blanks the car sign
        // value but keeps its result.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", sign))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$18", 633);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemCarSign.getItem()
                                    .setValue("");
                            mItemCarSign.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public boolean isPackageEnable() {
        // Package mode is on only when the row is shown and its checkbox is ticked, read here from
        // the public check field.
        return mItemPackageCode.getItem().isShow() && mItemPackageCode.getItem().check;
    }

    @Override
    public void setRfidResult(String value) {
        XLog.d(TAG, "value" + value);
        // An RFID result fills both value and result of its row, then blanks only the bill value
        // and keeps the bill result.
        mItemRfidCode.getItem()
                .setValue(value)
                .setResult(value);
        mItemRfidCode.update();
        mItemBillCode.getItem().setValue("");
        mItemBillCode.update();
    }

    @Override
    public void setBillResult(String value) {
        // Only the bill result is set; the typed value and focus stay as they are.
        mItemBillCode.getItem().setResult(value);
        mItemBillCode.update();
    }


    /**
     * 更新上传的包信息在PAD/UI上
     *
     * @param packageCode 包袋号
     */
    public void decreseUpdatePackageCount(String packageCode) {
        // Counts the SEND_WEIGH_SCAN records still in the pool for this package. The shown count
        // changes only when this package is the one currently in the package row.
        int count = (int) DatabaseManager.get(UploadPoolTable.class).countBill(ScanType.SEND_WEIGH_SCAN.getType(), packageCode);
        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem()
                    .setDesc(count + "");
            mItemPackageCode.update();
        }
        // With no pieces left, the package's BIG_NUM_SEND_SCAN and RFID_SCAN records are removed
        // as well.
        if (count == 0) {
            TUploadPool bigTUploadPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            PDAUploadManager.getInstance().removeTask(bigTUploadPool);
            TUploadPool rfidTUploadPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.RFID_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            PDAUploadManager.getInstance().removeTask(rfidTUploadPool);
        }
    }

    @Override
    public void showScanError(String msg) {
        // An empty or null message skips the toast, but the warning tone still plays.
        if (!TextUtils.isEmpty(msg))
            getController().showToast(msg);
        setScanError();
    }

    @Override
    public void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void clearNextSiteName() {
        // Clears the next site value and result, and blanks the description that showed the site
        // name.
        mItemNextSite.getItem()
                .setValue(null)
                .setResult(null)
                .setDesc("");
        mItemNextSite.update();
    }

    /**
     * 设置下站的结果和描述
     */
    @Override
    public void setNextSiteInfo(TSiteInfo info) {
        // info must not be null, because its name is read at once for the row description.
        mItemNextSite.getItem().setResult(info);
        mItemNextSite.getItem().setDesc(info.getName());
        mItemNextSite.update();
    }

    @Override
    public void setNextSiteNextFocus() {
        // Same priority as onUIResume, but read from live row state: the car sign if shown,
        // checked and empty, then the trailer if the car sign row is shown and the trailer is
        // checked and empty, and otherwise the bill row.
        if (mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck() && TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
            mItemCarSign.setFocus();
        } else if (mItemCarSign.getItem().isShow() && mItemCarHand.getItem().isCheck() && TextUtils.isEmpty(mItemCarHand.getItem().getValue())) {
            mItemCarHand.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void showNewPackageDialog(final String packageCode) {
        // Mirrors showNewRFIDDialog for package codes: "No" blanks the bill value, and "Yes" runs
        // checkPackageRepeat on the thread pool.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否建新包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$20", 720);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem()
                                    .setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$19", 728);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.checkPackageRepeat(packageCode);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public void setPackageReult(String value, String count) {
        XLog.d(TAG, "value" + value + "数量" + count);
        // A confirmed package fills its row with the code as both value and result and the count
        // text as description, then fully resets the RFID and bill rows, value and result.
        mItemPackageCode.getItem()
                .setResult(value);
        mItemPackageCode.getItem().setValue(value);
        mItemPackageCode.getItem().setDesc(count);
        mItemPackageCode.update();
        mItemRfidCode.getItem().setValue("");
        mItemRfidCode.getItem().setResult(null);
        mItemRfidCode.update();
        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setCarHandResult(TTrailerInfo info) {
        // Shows the trailer name as the description and moves focus straight to the bill row.
        mItemCarHand.getItem()
                .setResult(info)
                .setDesc(info.getTrailerName());
        mItemCarHand.update();
        mItemBillCode.setFocus();
    }

    @Override
    public void notCheckRfidResult() {
        // Sets the RFID result to Boolean true and leaves the value as it is, in the same way the
        // weight row is built with a true result.
        mItemRfidCode.getItem()
                .setResult(true);
        mItemRfidCode.update();
    }

    @Override
    public String getWeightValue() {
        // Returns the shown text, which onBalanceDeviceConnectStateChange sets to null on
        // disconnect.
        return mItemWeight.getItem().getValue();
    }

    @Override
    public void showWeightOutDialog() {
        // Warning tone, then a cancelable prompt. Confirming runs addData on the thread pool, and
        // cancelling adds nothing.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", null)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$21", 791);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.addData();
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void showWeightNotZeroDialog(){
       // The tone plays first, then a notice whose button only closes it.
       RingManager.getInstance().play(RingManager.TYPE_WARNING);
       getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("重量不能为0，请称重")
                .setPositiveButton("确定", null));
    }

    @Override
    public void add(TUploadPool upload) {
        getController().postAdd(upload);
    }

    @Override
    public void isCreatePackage(String packageCode) {
        // Same flow as isCreateRFID, for a package code already being packed: confirming clears
        // the bill value and result.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("此包号(" + packageCode + ")正在建包")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeDialogClickPart(getClass(), CLASS_NAME + "$22", 827);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem()
                                    .setValue("")
                                    .setResult(null);
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void setCarSignResult(String value) {
        // The result is copied from the row's current text. Focus then moves to the trailer when
        // it is shown, empty and checked, and otherwise to the bill row.
        mItemCarSign.getItem()
                .setResult(mItemCarSign.getItem().getValue());
        if (mItemCarHand.getItem().isShow() && TextUtils.isEmpty(mItemCarHand.getItem().getValue()) && mItemCarHand.getItem().isCheck()) {
            mItemCarHand.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void clearBill() {
        // The same reset that the confirm buttons of the packing notices apply to the bill row.
        mItemBillCode.getItem()
                .setValue("")
                .setResult(null);
        mItemBillCode.update();
    }

    /**
     * 不经包装地重新抛出切面中产生的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets any Throwable, even a checked one, be thrown from a
        // method that does not declare it, so nothing is wrapped.
        throw (T) thrown;
    }
}
