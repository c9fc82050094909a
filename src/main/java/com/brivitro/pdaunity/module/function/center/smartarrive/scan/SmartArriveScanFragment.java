/*
 * Runs a weighing-and-scanning screen that turns a bill number, item type, shift and optional
 * scale weight into a TUploadPool record. getScanUIBuilder declares five rows whose order must
 * match the indexes that onUICreate binds. The presenter handles bill entry, saving and deletion,
 * and reports back through the View methods in this class. Weight arrives from a Bluetooth scale
 * through setWeight, which keeps the raw reading and raises it to miniWeight for the item named
 * "文件". onComplete checks and caps the weight, asks for confirmation above 100, then passes
 * createScanRecord to the presenter. When the local added service is enabled, a local server IP is
 * also fetched and verified.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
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
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSmartArriveScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@MVP(SmartArriveScanPresenter.class)
public class SmartArriveScanFragment extends AbsWeightScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback, SmartArriveScanContract.View {
    /**
     * Fetched from the MVP container in initView. Default shift data, bill handling, saving and
     * deletion all go through it, and it answers through the View methods below.
     */
    private SmartArriveScanContract.Presenter presenter;
    /**
     * Starts true, so the first resume with no usable scale opens Bluetooth settings once. After
     * that it stays false until the weight row is hidden, which stops a redirect on every resume.
     */
    private boolean jumpBleSetting = true;

    /**
     * Parallel to mItemTypeNames: index i of the names array is the name of element i here, so a
     * dialog's "which" maps straight back to a TGoodsInfo.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;

    /**
     * Row handles bound by position in onUICreate. They are null before that, which is why
     * setWeight checks mItemItemType.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Last raw scale reading, saved before any minimum is applied. It is sent as the record's
     * original weight.
     */
    private double mOriginalWeight;
    /**
     * Floor for light items, read once in initView. It applies to the item named "文件" while
     * weighing, and to the item coded "0" when the record is built.
     */
    private double miniWeight;

    /**
     * presenter and miniWeight are assigned before super.initView because getScanUIBuilder
     * dereferences presenter and setWeight reads miniWeight.
     */
    @Override
    protected void initView(View view) {
        presenter = getMvp().getPresenter(SmartArriveScanContract.Presenter.class);
        isNeedConnect = false;
        miniWeight = getMiniWeight();
        super.initView(view);
    }

    /**
     * Row order here fixes the indexes 0 to 4 used in onUICreate. Inserting or moving a row means
     * updating those indexes too.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Loads the item list and picks the default item. loadDefaultData runs before the shift
        // row reads presenter.getClassesInfo, so the shift row can show a preset value.
        TGoodsInfo goodsInfo = initItemTypeList();
        String itemType = goodsInfo != null ? goodsInfo.getName() : "";
        presenter.loadDefaultData();
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(itemType)
                        .setResult(goodsInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {

                                selectItemType(position, item);


                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(presenter.getClassesInfo() != null ? presenter.getClassesInfo().getName() : "")
                        .setResult(presenter.getClassesInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectClasses();
                            }
                        }))
                .add(new ScanInputEdit().setEnable(false).setResult(true).setName("重    量").setHint("请连接蓝牙秤").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMaxLength(10))//键盘模式
                .add(new ScanInputEdit().setName("运单号").setHint("请输入").setShowDoneButton(true).setDoneButtonText("添加").setAction(EditorInfo.IME_ACTION_DONE).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        presenter.billComplete(mItemBillCode.getItem().getValue(), action);
                    }
                }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    /**
     * Indexes 0 to 4 follow the add order in getScanUIBuilder. The callback is registered so that
     * a later verifyLocalIp reports to verifyLocalIPSuccess or verifyLocalIPFail on this fragment.
     */
    @Override
    public void onUICreate() {
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemWeight = getController().getItemUpdate(2);
        mItemBillCode = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);

        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    /**
     * The tool row goes to NEED_VERIFY when the IP list arrives. After one server is chosen, its
     * address and key are stored in LocalIPCommon and verification starts. Only
     * verifyLocalIPSuccess moves the status to CONNECT.
     */
    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] ips, List<LocalIPRPTO> localIPList) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // With exactly one server it is picked without asking. With several, the user must
                // pick one from the ips labels, whose positions are assumed to match localIPList.
                if (localIPList.size() == 1) {
                    LocalIPCommon.setLocalIP(localIPList.get(0).ipAddress, localIPList.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                    mItemScanTools.getItem().setLocalIp(localIPList.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    // The dialog cannot be dismissed by tapping outside, so the user either picks
                    // a server or presses cancel.
                    getController().showDialog(
                            new AlertDialog.Builder(getContext())
                                    .setTitle("请选择本地服务器")
                                    .setCancelable(false)
                                    .setItems(ips, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LocalIPCommon.setLocalIP(localIPList.get(which).ipAddress, localIPList.get(which).keyCode);
                                            LocalIPManager.getInstance().verifyLocalIp();
                                            mItemScanTools.getItem().setLocalIp(localIPList.get(which).ipAddress);
                                            mItemScanTools.update();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling leaves no server chosen, so the tool
                                            // row's IP status is reset to BLANK.
                                            mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                            mItemScanTools.update();
                                        }
                                    })
                    );
                }
            }

            @Override
            public void getLocalIPFail(String errorMsg) {
                Log.d("LocalIP", errorMsg);
            }
        });
    }

    /**
     * The log line is written only while LocalIPCommon.isOnlyOnce is set. The status change and
     * connect flag are applied on every success.
     */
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
    public void verifyLocalIPFail(String errorMsg) {
        Log.d("LocalIP", errorMsg);
    }

    /**
     * The config is read again on every resume, so turning the weight display on or off in
     * settings takes effect on return. Hiding the row disconnects the scale, clears the old value
     * and re-arms the Bluetooth settings redirect.
     */
    @Override
    public void onUIResume() {
        //获取蓝牙秤是否显示
        CenterSmartArriveScanConfig config = TinySet.get(CenterSmartArriveScanConfig.class);
        mItemWeight.getItem().setShow(config.showWeight);
        if (config.showWeight) {
            toConnectWeight();
        } else {
            jumpBleSetting = true;
            disconnect();
            mItemWeight.getItem()
                    .setValue("")
                    .setResult("")
                    .setHint("请连接蓝牙秤");
        }
        mItemWeight.update();
    }

    /**
     * Connects only if a device of balance type is saved and Bluetooth is enabled. Otherwise it
     * may redirect to Bluetooth settings once, as allowed by jumpBleSetting, and then returns
     * without connecting.
     */
    private void toConnectWeight() {
        if (TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.BALANCE.getType()) == null
                || !BluetoothEventManager.getInstance().isEnabled()) {
            if (jumpBleSetting) {
                jumpBleSetting = false;
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").jump();
            }
            return;
        }

        connect();
    }

    /**
     * Completion goes ahead only if the bill code row reports itself complete.
     */
    @Override
    public boolean onCompleteResultCheck() {
        return mItemBillCode.complete();
    }

    /**
     * The weight checks run only while the weight row is shown. If it is hidden, the record is
     * built without a weight.
     */
    @Override
    public void onComplete() {
        if (mItemWeight.getItem().isShow()) {
            String value = mItemWeight.getItem().getValue();
            if (TextUtils.isEmpty(value)) {
                setScanError("请输入重量");
                return;
            }

            if (!CheckRuleManager.getInstance().checkWeight(value)) {
                clearWeight();
                setScanError("重量校验失败");
                return;
            }

            // An unparseable value counts as 0 and is then rejected by the check below. With
            // "1200", weight is capped to 1000, passes the zero check and reaches the confirmation
            // dialog. With "0", the field is cleared and an error is shown. With "50", the result
            // becomes 50.0 and the record is sent.
            double weight = ValueUtils.formatDouble(ValueUtils.parseDouble(value, 0), true);
            if (weight > 1000) {
                weight = 1000;
            }

            if (weight <= 0) {
                clearWeight();
                setScanError("重量必须大于0");
                return;
            }

            // Above 100 the record is not sent here. showLargeWeightDailog sends it only if the
            // user confirms, and that path does not call setWeightResult.
            if (weight > 100) {
                //如果重量大于100KG,弹框提醒
                showLargeWeightDailog();
                return;
            } else {
                setWeightResult(weight);
            }
        }
        presenter.onComplete(createScanRecord());
    }

    /**
     * Reads the current row results, so the item, shift and bill rows must already hold results.
     * It is called both on the main path and from the background confirmation in
     * showLargeWeightDailog.
     */
    public TUploadPool createScanRecord() {
        Token token = TinySet.get(Token.class);

        TClassesInfo classesInfo = (TClassesInfo) mItemClassesInfo.getItem().getResult();
        TGoodsInfo itemType = (TGoodsInfo) mItemItemType.getItem().getResult();
        String billCode = (String) mItemBillCode.getItem().getResult();
        String weightResult = null;

        String weight = null;
        if (mItemWeight.getItem().isShow()) {
            weight = mItemWeight.getItem().getValue();
            double weightWether = 0;
            // Any parse failure leaves weightWether at 0. A capped value is written back as the
            // string "1000.0".
            try {
                weightWether = (double) Double.valueOf(weight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The scale keeps writing the field, so the 1000 cap of onComplete is applied here.
            if (weightWether > 1000) {
                weight = String.valueOf(1000d);
            }
            // For item code "0", a reading below miniWeight is replaced by the floor. For example,
            // with miniWeight 0.5 and the value "0.2", the record weight becomes "0.5". Any other
            // item keeps the entered string.
            if ("0".equals(itemType.getCode()) && weightWether < miniWeight) {
                weightResult = miniWeight + "";
            } else {
                weightResult = weight;
            }
        }

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.SMART_ARRIVE_SCAN.getType());
        record.setFunctionType(getFunctionType());
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        record.setItemType(itemType.getCode());
        record.setItemName(itemType.getName());
        record.setWeight(weightResult);
        // Always the last raw scale value, even when the recorded weight was raised to the floor
        // or capped.
        record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
        // Weight source "1" is set only when the weight row is shown and a weight string was
        // produced. With the row hidden, both the weight and its source stay null.
        if (mItemWeight.getItem().isShow()) {
            if (!TextUtils.isEmpty(weightResult)) {
                record.setWeightSource("1");
            }
        }
        record.setBillCode(billCode);
        // The user code joins company code and user code with a dot. The site code is the company
        // code alone.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        return record;
    }

    /**
     * Returns true so the long press is consumed. Deletion happens only after confirmation, and
     * the list row and count change later, in deleteSuccess, when the presenter reports success.
     */
    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteRecord(position, index, record);
                            }
                        }));
        return true;
    }

    /**
     * The list header, summary columns and detail rows are all produced by shared factories keyed
     * by getFunctionType.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail list = new ScanListDetail();
        list.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return list;
    }

    /**
     * If several entries are named "物品", the last one wins because the loop keeps overwriting
     * goodsInfo.
     */
    private TGoodsInfo initItemTypeList() {
        TGoodsInfo goodsInfo = null;
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> itemTypes = new ArrayList<>();
        for (TGoodsInfo itemInfo : mItemTypeList) {
            itemTypes.add(itemInfo.getName());
            if ("物品".equals(itemInfo.getName())) {
                goodsInfo = itemInfo;
            }
        }
        mItemTypeNames = new String[itemTypes.size()];
        itemTypes.toArray(mItemTypeNames);
        // Without an entry named "物品", the first database entry is the default. An empty table
        // gives null, so the item row starts with an empty value.
        if (goodsInfo == null && mItemTypeList.size() > 0) {
            goodsInfo = mItemTypeList.get(0);
        }
        return goodsInfo;
    }

    /**
     * After a choice, the row's result and label are updated and its adapter position refreshed.
     * The weight is then re-evaluated, because the minimum depends on the item chosen.
     */
    private void selectItemType(int position, ScanInputSelect item) {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mItemTypeList.get(which));
                        item.setValue(mItemTypeNames[which]);
                        getAdapter().notifyItemChanged(position);
                        setMiniWeightForFile();
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 选中物品为文件时，重量不低于最小重量；否则清空重量
     */
    private void setMiniWeightForFile() {
        // Reads the current field text, with empty or unparseable text treated as 0. For "文件", a
        // value under miniWeight is raised to it: with miniWeight 0.3 and "0.1" or an empty field,
        // the field shows "0.3". Only the shown value changes, not the row result.
        TGoodsInfo itemType = (TGoodsInfo) mItemItemType.getItem().getResult();

        String weightStr = mItemWeight.getItem().getValue();
        double weight = 0;
        if (!TextUtils.isEmpty(weightStr)) {
            try {
                weight = Double.parseDouble(weightStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(itemType.getName(), "文件")) {
            mItemWeight.getItem().setValue(weight < miniWeight ? miniWeight + "" : String.valueOf(weight));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue("").setResult(null);
            mItemWeight.update();
        }
    }

    private void selectClasses() {
        if (presenter.getClassesNames() == null || presenter.getClassesNames().length == 0) {
            return;
        }

        new AlertDialog.Builder(getContext())
                .setItems(presenter.getClassesNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemClassesInfo.getItem().setResult(presenter.getClassesInfo(which));
                        mItemClassesInfo.getItem().setValue(presenter.getClassesNames()[which]);
                        mItemClassesInfo.update();
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Lets the base class handle the reading first. Readings that arrive before onUICreate has
     * bound the rows are dropped here.
     */
    @Override
    protected void setWeight(double weight) {
        super.setWeight(weight);
        if (mItemItemType == null) {
            return;
        }
        mOriginalWeight = weight;
        TGoodsInfo itemType = (TGoodsInfo) mItemItemType.getItem().getResult();
        // For "文件", only the displayed value is set and it is raised to miniWeight. For other
        // items, the displayed value and a parsed numeric result are both set from the exact
        // reading.
        if (TextUtils.equals(itemType.getName(), "文件")) {
            mItemWeight.getItem().setValue(weight < miniWeight ? miniWeight + "" : String.valueOf(weight));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0d));
            mItemWeight.update();
        }
        // Focus moves to the bill code after each reading, so the next scan fills the bill field.
        mItemBillCode.setFocus();
    }

    /**
     * Shows the message as a toast and plays the warning ring.
     */
    @Override
    public void setScanError(String value) {
        getController().showToast(value);
        setScanError();
    }

    @Override
    public void setBillCodeResult(String text) {
        mItemBillCode.getItem().setResult(text);
        mItemBillCode.update();
    }

    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    /**
     * Called once the presenter has stored a new record. It adds the record to the list, raises
     * the tool row count by one, clears the bill field for the next scan and plays the success
     * ring.
     */
    @Override
    public void createRecordSuccess(UploadTaskManager.CreateResult result) {
        getController().postAdd(result.record);
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
        mItemScanTools.update();
        mItemBillCode.getItem().setValue(null).setResult(null);
        mItemBillCode.update();
        setScanSuccess();
    }

    /**
     * A repeated bill is posted to the list from its existing record with the repeat ring. The
     * count and the bill field are left unchanged.
     */
    @Override
    public void billRepeat(TUploadPool existRecord) {
        getController().postAdd(existRecord);
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * Mirrors createRecordSuccess: it removes the list entry at the given position and index, and
     * lowers the count by one.
     */
    @Override
    public void deleteSuccess(int position, int index) {
        getController().delete(position, index);
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
        mItemScanTools.update();
    }

    @Override
    public void clearWeight() {
        mItemWeight.getItem().setValue("").setResult(null);
        mItemWeight.update();
    }

    @Override
    public void setWeightResult(double weight) {
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(weight);
        mItemWeight.update();
    }

    /**
     * Plays the warning ring and asks for confirmation. Confirming builds and sends the record on
     * the thread pool. Cancelling leaves the fields as they are.
     */
    @Override
    public void showLargeWeightDailog() {
        setScanError();
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("该快件重量超过100KG，是否继续录入？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // createScanRecord and presenter.onComplete run here off the main
                                // thread, while on the normal path in onComplete they run on the
                                // caller's thread.
                                ThreadPoolManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.onComplete(createScanRecord());
                                    }
                                });
                            }
                        })
        );
    }

    /**
     * Lets the presenter know whether weight is part of the current record.
     */
    @Override
    public boolean isWeightItemShow() {
        return mItemWeight.getItem().isShow();
    }

    /**
     * Used by every validation failure and by the large-weight prompt.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * The key used by the list factories and stored on each record.
     */
    @Override
    public int getFunctionType() {
        return FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN;
    }
}
