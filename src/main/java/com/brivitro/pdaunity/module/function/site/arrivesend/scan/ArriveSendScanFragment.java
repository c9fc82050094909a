/*
 * Drives the arrive-and-send scan screen: it builds a form of goods type, shift, previous site,
 * next site, weight and bill code, passes each completed field to the presenter, and shows the
 * records the presenter adds to the scan list. onUICreate must run after getScanUIBuilder so that
 * the item handles at indices 0–6 match the builder's add order, because most other methods
 * dereference those handles. Weight comes from a Bluetooth scale through setWeight, is raised to
 * miniWeight for the "文件" goods type, and is also passed to the presenter. Completion and dialog
 * clicks go through AspectJ join points so that ScanAOP and AlertDialogAOP see them, and
 * long-pressing a row deletes its pooled upload records unless they are already uploaded or an
 * upload is running.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.ArriveSendScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 到件发件
 */
@MVP(ArriveSendScanPresenter.class)
@CheckOwe(checkSendOwe = true)
public class ArriveSendScanFragment extends AbsWeightScanFragmentV1 implements ArriveSendScanContract.View {
    /**
     * Static join point for the execution of onComplete, built once in the static initializer and
     * reused on each completion call.
     */
    private static final JoinPoint.StaticPart COMPLETE_JOIN_POINT;

    /**
     * Presenter taken from the MVP container in onContinueCreate; every input callback forwards to
     * it, so none of them may run before that.
     */
    private ArriveSendScanContract.Presenter mPresenter;
    /**
     * Handles to the form rows, filled by index in onUICreate; the indices follow the add order in
     * getScanUIBuilder (0 goods type, 1 shift, 2 previous site, 3 next site, 4 weight, 5 bill
     * code, 6 tools).
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Allows one automatic jump to the Bluetooth settings screen when no scale is usable; it is
     * cleared after the jump and set again only when onUIResume finds weight display turned off.
     */
    private boolean jumpBleSetting = true;
    /**
     * Lowest weight shown for the 文件 goods type, read once in onContinueCreate; lighter readings
     * are raised to it.
     */
    private double miniWeight;

    // 完成事件的切面连接点
    static {
        // The Factory keyed on source name and class builds the signature of onComplete: public
        // (modifier "1"), no parameters, void return.
        Factory factory = new Factory("ArriveSendScanFragment.java", ArriveSendScanFragment.class);
        COMPLETE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment",
                        "", "", "", "void"),
                274);
    }

    /**
     * 生成对话框点击事件的切面连接点
     */
    private static JoinPoint.StaticPart makeClickJoinPoint(Class<?> listenerClass, String listenerTypeName, int line) {
        // Builds a static join point for a listener's onClick(DialogInterface, int) so that each
        // anonymous dialog listener can report its clicks to AlertDialogAOP; listenerTypeName is
        // that listener's binary class name.
        Factory factory = new Factory("ArriveSendScanFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerTypeName,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"),
                line);
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
        // Superclass setup runs first; isNeedConnect is then forced off until onUIResume reads the
        // config and decides whether a scale is wanted.
        super.onContinueCreate(bundle);
        //是否需要连接固定称
        isNeedConnect = false;
        mPresenter = getMvp().getPresenter(ArriveSendScanContract.Presenter.class);
        // Assigned only here, so a changed minimum takes effect only when the fragment is created
        // again.
        miniWeight = getMiniWeight();
    }

    @Override
    protected void setWeight(double weight) {
        // The superclass receives the raw reading first; the two guards below skip all form
        // updates until onUICreate has bound the goods-type and weight handles.
        super.setWeight(weight);
        if (mItemItemType == null) {
            return;
        }

        if(mItemWeight==null){
            return;
        }

        // The presenter keeps the unraised reading even when the shown value is lifted to
        // miniWeight.
        mPresenter.setOriginalWeight(weight);
        // For 文件 the shown weight is floored at miniWeight: with miniWeight 0.5, a reading of 0.2
        // shows 0.5 and a reading of 1.3 shows 1.3; other goods types show the reading as it is.
        if (TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(), "文件")) {
            if (weight < miniWeight) {
                // The result is parsed back from the text just set, falling back to 0, so the
                // value and the result agree.
                mItemWeight.getItem().setValue(miniWeight + "").
                        setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
                mItemWeight.update();
            } else {
                mItemWeight.getItem().setValue(String.valueOf(weight)).
                        setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
                mItemWeight.update();
            }
        } else {

            mItemWeight.getItem().setValue(String.valueOf(weight))
            .setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));;
            mItemWeight.update();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Defaults must be loaded before the builder reads getItemType and getClassesInfo below; a
        // null goods type shows an empty value.
        mPresenter.loadDefaultData();

        // Row order here fixes the indices used in onUICreate; the weight row takes decimal
        // numbers up to 10 characters and is not editable, and the bill code row has a done button
        // labelled 添加.
        return new ScanUIBuilder()//
                .add(new ScanInputSelect()//
                        .setName("物    品")//
                        .setValue(mPresenter.getItemType() == null ? "" : mPresenter.getItemType().getName())
                        .setResult(mPresenter.getItemType())//
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int action, ScanInputSelect item) {
                                // Tapping the row opens the goods-type picker; a null name list
                                // opens nothing.
                                selectItemType(mPresenter.getItemTypeNames());
                            }
                        }))//
                .add(new ScanInputSelect()//
                        .setName("班    次")//
                        .setValue(mPresenter.getClassesInfo().getName())
                        .setResult(mPresenter.getClassesInfo())//
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int action, ScanInputSelect item) {
                                selectClasses(mPresenter.getClassesNames());
                            }
                        }))//
                .add(new ScanInputEdit()//
                        .setName("上一站")//
                        .setHint("请输入")//
                        .setFocus(true)//
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Empty previous-site input plays the warning and shows a toast;
                                // otherwise the typed code and the IME action go to the presenter.
                                if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                                    setScanError();
                                    getController().showToast("请输入上一站");
                                    return;
                                }
                                mPresenter.lastSiteComplete(mItemLastSite.getItem().getValue(), action);
                            }
                        }))//
                .add(new ScanInputEdit()//
                        .setName("下一站")//
                        .setHint("请输入")//
                        .setFocus(true)//
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Same rule for the next-site row: empty input warns, anything
                                // else goes to the presenter with the action.
                                if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
                                    setScanError();
                                    getController().showToast("请输入下一站");
                                    return;
                                }
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue(), action);
                            }
                        }))//
                .add(new ScanInputEdit()//
                        .setName("重    量")//
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)//
                        .setMaxLength(10)//
                        .setEnable(false) //
                        .setHint("请输入")//
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Empty weight text warns through setScanError; any other text is
                                // checked by the presenter together with the IME action.
                                String weight = mItemWeight.getItem().getValue();

                                if (TextUtils.isEmpty(weight)) {
                                    setScanError("请输入重量");
                                    return;
                                }

                                mPresenter.checkWeight(weight, action);
                            }
                        }))//
                .add(new ScanInputEdit()//
                        .setName("运单号")//
                        .setHint("请输入")//
                        .setShowDoneButton(true)//
                        .setDoneButtonText("添加")//
                        .setAction(EditorInfo.IME_ACTION_DONE)//
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Unlike the site rows, there is no empty check here, so the
                                // presenter receives the bill code exactly as typed.
                                String billCode = mItemBillCode.getItem().getValue();
                                Log.d(TAG, "运单号 valid + " + billCode);
                                mPresenter.billCodeComplete(billCode, action);
                            }
                        }))//
                .add(new ScanTools()//
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Each index matches the position of the row in getScanUIBuilder; reordering rows there
        // means changing these indices.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemLastSite = getController().getItemUpdate(2);
        mItemNextSite = getController().getItemUpdate(3);
        mItemWeight = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        Log.e(TAG,"onUIResume");
        // The config is read again on every resume, so switching weight display in settings
        // applies when the user returns, and row visibility follows the flag.
        ArriveSendScanConfig config = TinySet.get(ArriveSendScanConfig.class);

        mItemWeight.getItem().setShow(config.showWeight);

        // 开启重量时连接蓝牙秤
        if (config.showWeight) {

            //是否需要连接固定称
            isNeedConnect = true;
            // Weight display on: the fragment asks for a scale connection and may open Bluetooth
            // settings once.
            toConnectWeight();
        } else {

            //是否需要连接固定称
            isNeedConnect = false;
            // Weight display off: the one-time settings jump is re-armed, the scale is
            // disconnected, and the weight is cleared with a hint to connect the scale.
            jumpBleSetting = true;
            disconnect();
            mItemWeight.getItem().setValue("").setResult("").setHint("请连接蓝牙秤");
        }

        // A single update pushes both the visibility change and any cleared value to the UI.
        mItemWeight.update();
    }

    /**
     * Connects only when a saved balance-type device exists and Bluetooth is enabled; otherwise it
     * opens Bluetooth settings via ZRouter at most once until jumpBleSetting is re-armed.
     */
    private void toConnectWeight() {

        MyBluetoothDevice bluetoothDevice=TinySet.get(MyBluetoothDevice.class);
        if (bluetoothDevice.findByType(BluetoothDeviceType.BALANCE.getType()) != null && BluetoothEventManager.getInstance().isEnabled()) {
            connect();
        } else if (jumpBleSetting) {
            jumpBleSetting = false;
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").jump();
        }
    }

    @Override
    public void clearBillCodeValue() {
        // Clears both text and result so a later completion cannot reuse the previous bill code.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setBillCodeResult(String billCode) {
        // Sets only the result; the shown text stays and no UI update is made.
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public boolean isWeightShow() {
        return mItemWeight.getItem().isShow();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in form order and stop at the first failure: goods type, previous site, next
        // site, weight, bill code; a false from any row's complete() aborts completion.
        if (mItemItemType.getItem().getResult() == null) {
            setScanError("物品不能为空");
            return false;
        }
        if(!mItemLastSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if(!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if(!mItemWeight.complete()) {
            Log.e(TAG, "完成。。。mItemWeight");
            return false;
        }

        if(!mItemBillCode.complete()){
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        return true;
    }

    /**
     * Completion body that ScanAOP's around advice reaches through the closure; it only asks the
     * presenter to complete.
     */
    static final void completeAroundBody(ArriveSendScanFragment fragment, JoinPoint point) {
        fragment.mPresenter.complete();
    }

    @Override
    public void onComplete() {
        try {
            // The join point carries this fragment as both this and target; the state array order
            // (fragment, join point) is what the closure's run unpacks, so the two must change
            // together.
            JoinPoint point = Factory.makeJP(COMPLETE_JOIN_POINT, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // 交给扫描切面执行完成逻辑
            aop.onScanComplete(new ArriveSendScanFragmentCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A throwable from the aspect is rethrown unwrapped via sneakyThrow, which always
            // throws, so the throw statement never receives a value.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getWeightValue() {
        return mItemWeight.getItem().getValue();
    }

    @Override
    public void showWeightOutDialog() {
        // Plays a warning, then asks whether to keep this heavy parcel; only the confirm button
        // creates the record.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass(),
                            "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment$8", 296);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the click to AlertDialogAOP; no record is created.
                        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass(),
                            "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment$7", 301);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Record creation runs on the thread pool, off the UI thread; the
                            // click is reported in finally even if scheduling throws.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.createRecord();
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void showWeightNotZeroDialog() {
        // Plain warning; the OK button has no listener, so it only closes the dialog.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("重量不能为0，请称重")
                .setPositiveButton("确定", null));
    }

    @Override
    public void add(TUploadPool data) {
        // The new record reaches the list through the controller's postAdd.
        getController().postAdd(data);
    }

    @Override
    public void updateScanCount(int count) {
        // The count is added, not set: with 5 shown and count 2, the tools row shows 7.
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + count);
        mItemScanTools.update();
    }

    @Override
    public boolean onItemLongClick(int action, int position, TUploadPool data) {
        // The confirmation names the bill code, or the package code when the bill code is empty;
        // this dialog is shown directly, not through the controller.
        new AlertDialog.Builder(getContext())//
                .setTitle("警告")//
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？",
                        TextUtils.isEmpty(data.getBillCode()) ? data.getPackageCode() : data.getBillCode()))//
                .setNegativeButton("取消", null)//
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass(),
                            "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment$9", 348);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // No deletion while an upload is in progress.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }

                            // The arrive record type depends on weight: ARRIVE_WEIGH_SCAN when a
                            // weight is set, ARRIVE_SCAN when empty; it is matched by BillCode
                            // against the bill code, or the package code if the bill code is
                            // empty.
                            ScanType type = ScanType.ARRIVE_WEIGH_SCAN;

                            if(TextUtils.isEmpty(data.getWeight())){
                                type = ScanType.ARRIVE_SCAN;
                            }

                            TUploadPool query1 = PDAUploadManager.getInstance().query(type, TUploadPoolDao.Properties.BillCode.eq(
                                    TextUtils.isEmpty(data.getBillCode()) ? data.getPackageCode()
                                            : data.getBillCode()));

                            // An arrive record that is already uploaded blocks deletion; a record
                            // that is not found does not.
                            if (query1 != null && query1.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }

                            // Send record: SEND_SCAN by BillCode by default, or BIG_NUM_SEND_SCAN
                            // by PackageCode when the bill code is empty or passes
                            // checkPackageCode; for example, an empty bill code with package code
                            // P queries BIG_NUM_SEND_SCAN where PackageCode = P.
                            type = ScanType.SEND_SCAN;
                            WhereCondition cond = TUploadPoolDao.Properties.BillCode.eq(data.getBillCode());

                            if(TextUtils.isEmpty(data.getBillCode())) {

                                type = ScanType.BIG_NUM_SEND_SCAN;
                                cond = TUploadPoolDao.Properties.PackageCode.eq(data.getPackageCode());
                            }else{

                                if(CheckRuleManager.getInstance().checkPackageCode(data.getBillCode())) {
                                    type = ScanType.BIG_NUM_SEND_SCAN;
                                    cond = TUploadPoolDao.Properties.PackageCode.eq(data.getBillCode());
                                }
                            }

                            TUploadPool query2 = PDAUploadManager.getInstance().query(type, cond);

                            // The same rule applies to the send record: uploaded blocks deletion,
                            // not found passes.
                            if (query2 != null && query2.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }

                            // 删除上传池数据
                            PDAUploadManager.getInstance().removeTask(query1);
                            // Arrive and send pool entries are removed before the row leaves the
                            // list, so the pool and the UI stay in step.
                            PDAUploadManager.getInstance().removeTask(query2);
                            // 删除UI数据
                            getController().delete(action, position);
                            // 扫描数量自减
                            decreaseScanCount();
                        } finally {
                            // Reported in finally so the click reaches AlertDialogAOP even on the
                            // early returns above.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })//
                .show();
        return true;
    }

    /**
     * 扫描数量自减
     */
    private void decreaseScanCount() {
        // Decrements by one for each deleted row.
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row summary and detail columns all come from factories keyed by getFunctionType,
        // so the three stay consistent for this function.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return ScanSimpleFactory.create(data, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return detail;
    }

    /**
     * 选择物品类型
     *
     * @param names -
     */
    private void selectItemType(final String[] names) {
        // Null names mean there is nothing to pick, so no dialog is shown.
        if (names == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass(),
                            "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment$11", 433);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The presenter maps the picked index to its goods object while the
                            // shown text comes from names[which], so both lists must share the
                            // same order.
                            TGoodsInfo goodsInfo = mPresenter.getItemType(which);
                            mItemItemType.getItem().setResult(goodsInfo);
                            mItemItemType.getItem().setValue(names[which]);
                            mItemItemType.update();
                            // Reapplies the weight floor for the new goods type at once, without
                            // waiting for the next scale reading.
                            setMiniWeightForFile();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择物品类型")//
                .setNegativeButton("取消", null)//
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unlocks the controller on every dismissal, whether an item was picked or
                        // the dialog was cancelled.
                        getController().unlock();
                    }
                }));
    }

    private void setMiniWeightForFile(){
        TGoodsInfo info = (TGoodsInfo) mItemItemType.getItem().getResult();
        double weight = 0;
        // Empty or unparsable weight text counts as 0.
        String weightText = mItemWeight.getItem().getValue();

        if(!TextUtils.isEmpty(weightText)) {
            try{
                weight = Double.parseDouble(weightText);
            }catch(NumberFormatException nfe){
                nfe.printStackTrace();
            }
        }

        // 文件 raises the shown text to miniWeight (with miniWeight 0.5, text 0.2 becomes 0.5 and
        // text 2 becomes 2.0); any other goods type clears both text and result.
        if (TextUtils.equals(info.getName(), "文件")) {
            mItemWeight.getItem().setValue(weight < miniWeight ? (miniWeight + "") : (weight + ""));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue("").setResult(null);
            mItemWeight.update();
        }
    }

    /**
     * 选择班次
     *
     * @param names -
     */
    private void selectClasses(final String[] names) {
        // Null names mean there are no shifts to pick, so no dialog is shown.
        if (names == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass(),
                            "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanFragment$13", 494);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The index maps to the presenter's shift object and the text comes
                            // from names[which]; both lists must share the same order.
                            TClassesInfo classesInfo = mPresenter.getClassesInfo(which);
                            mItemClassesInfo.getItem().setResult(classesInfo);
                            mItemClassesInfo.getItem().setValue(names[which]);
                            mItemClassesInfo.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择班次")//
                .setNegativeButton("取消", null)//
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unlocks the controller on every dismissal of the shift picker.
                        getController().unlock();
                    }
                }));
    }

    @Override
    public void setLastSiteInfo(TSiteInfo siteInfo, int action) {
        // Stores the looked-up site as the result and shows its name as the description; for
        // IME_ACTION_SEARCH the success sound and focus move are skipped, otherwise focus moves to
        // the next-site row.
        mItemLastSite.getItem().setResult(siteInfo);
        mItemLastSite.getItem().setDesc(siteInfo.getName());
        mItemLastSite.update();
        if (action != EditorInfo.IME_ACTION_SEARCH) {
            setScanSuccess();
            mItemNextSite.setFocus();
        }
    }

    @Override
    public void clearLastSiteName() {
        // Clears the text and description but leaves the earlier result in place.
        mItemLastSite.getItem().setDesc("").setValue("");
        mItemLastSite.update();
    }

    @Override
    public void setNextSiteInfo(TSiteInfo siteInfo, int action) {
        // Like setLastSiteInfo, except focus jumps to the bill code row, past the weight row.
        mItemNextSite.getItem().setResult(siteInfo);
        mItemNextSite.getItem().setDesc(siteInfo.getName());
        mItemNextSite.update();
        if (action != EditorInfo.IME_ACTION_SEARCH) {
            setScanSuccess();
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void clearNextSiteName() {
        // Clears the text and description only; the result stays.
        mItemNextSite.getItem().setDesc("").setValue("");
        mItemNextSite.update();
    }

    @Override
    public TGoodsInfo getItemType() {
        return (TGoodsInfo) mItemItemType.getItem().getResult();
    }

    @Override
    public void clearWeight(String message) {
        // Value and result both become null, then the message is shown with the warning sound.
        mItemWeight.getItem().setValue(null).setResult(null);
        mItemWeight.update();
        setScanError(message);
    }

    @Override
    public void updateWeight(int action, double weight) {
        // Focus moves to the bill code for any action except IME_ACTION_SEARCH, and the success
        // sound plays only when the weight row is enabled.
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(weight);
        mItemWeight.update();
        if (action != EditorInfo.IME_ACTION_SEARCH) {
            mItemBillCode.setFocus();
            if (mItemWeight.getItem().isEnable()) {
                setScanSuccess();
            }
        }
    }

    @Override
    public void setScanError(String message) {
        
        // Shows the message as a toast and plays the warning sound.
        getController().showToast(message);
        setScanError();
    }

    /**
     * 扫描失败提示音
     */
    private void setScanError() {
        

        // Sound only; callers show their own message.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * 重复扫描音效
     */
    protected void setScanRepeat() {
        

        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * 扫描成功提示音
     */
    private void setScanSuccess() {
        

        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public int getFunctionType() {
        // Function key fed to the list header, row and detail factories.
        return FunctionType.Site.ARRIVE_SEND_SCAN;
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so any throwable, checked or not, is
        // thrown unchanged without being declared.
        throw (T) thrown;
    }

}
