/*
 * Runs the arrive scan screen: getScanUIBuilder adds seven rows (goods type, classes, area code,
 * last site, car sign, bill code, and a tools row with a counter), and onUICreate binds the
 * ItemUpdate fields to them by position, so both must keep the same order and the input callbacks
 * need onUICreate to have run first. Each edit row checks its entry on completion and stores the
 * accepted value as the row's result. onComplete routes the save through ScanAOP. The save ends in
 * createUploadTask or stops at a failed check, a repeat or a declined dialog.
 */
package com.brivitro.pdaunity.module.function.site.arrive.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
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
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 进站扫描
 */
public class ArriveScanFragment extends AbsScanFragmentV1 {

    /**
     * Describes the execution of onComplete; it is built once for the class and reused by every
     * onComplete call to make the JoinPoint handed to ScanAOP with the closure.
     */
    private static final JoinPoint.StaticPart COMPLETE_STATIC_PART;

    static {
        Factory factory = new Factory("ArriveScanFragment.java", ArriveScanFragment.class);
        COMPLETE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanFragment", "", "", "", "void"), 425);
    }

    /**
     * Filled by initItemTypeList each time getScanUIBuilder runs; mItemTypeNames[i] is the name of
     * mItemTypeList.get(i), and the goods chooser relies on that alignment to map a tapped index
     * back to a record.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;
    /**
     * Same pairing as the goods fields, filled by initClassesList: mClassesNames[i] names
     * mClassesList.get(i), and selectClasses maps the tapped index through both.
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;

    /**
     * Row handles bound in onUICreate by the position each row has in getScanUIBuilder; getItem
     * gives the row model, and update is called after every change to that model in this class.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemAreaCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign; //车签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        Log.d(TAG,"==================initView=================");
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return ScanSimpleFactory.create(data,getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail listDetail = new ScanListDetail();
        listDetail.addAll(ScanDetailFactory.create(data,getFunctionType()));
        return listDetail;
    }

    /**
     * Loads every goods record, builds the parallel name array and picks the default: the last
     * record named 物品 if there is one, else the first record, else null for an empty table. For
     * example names [文件, 物品] give 物品 at index 1, and names [文件, 包裹] give 文件.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();

        List<String> itemTypeNames = new ArrayList<>();
        TGoodsInfo defaultItemType = null;
        for (TGoodsInfo goodsInfo : mItemTypeList) {
            itemTypeNames.add(goodsInfo.getName());
            if ("物品".equals(goodsInfo.getName())) {
                defaultItemType = goodsInfo;
            }
        }
        mItemTypeNames = new String[itemTypeNames.size()];
        itemTypeNames.toArray(mItemTypeNames);

        // Reached only when no record is named 物品; with an empty table the default stays null, the
        // row shows no value and onCompleteResultCheck refuses to save while the goods result is
        // null.
        if(defaultItemType == null && mItemTypeList.size() > 0){
            defaultItemType = mItemTypeList.get(0);
        }
        return defaultItemType;
    }

    /**
     * Mirrors initItemTypeList for classes: the last record named 班车 is the default, else the
     * first record, else null when the table is empty.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();

        List<String> classesNames = new ArrayList<>();
        TClassesInfo defaultClasses = null;
        for (TClassesInfo classesInfo : mClassesList) {
            classesNames.add(classesInfo.getName());
            if ("班车".equals(classesInfo.getName())) {
                defaultClasses = classesInfo;
            }
        }
        mClassesNames = new String[classesNames.size()];
        classesNames.toArray(mClassesNames);

        if(defaultClasses == null && mClassesList.size() > 0){
            defaultClasses = mClassesList.get(0);
        }
        return defaultClasses;
    }

    /**
     * Reloads both lookup tables on each call before building, so the choosers work on the lists
     * from the latest build; rows are added in the order onUICreate binds them by index.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Log.d(TAG,"==================getScanUIBuilder=================");
        TGoodsInfo defaultItemType = initItemTypeList();
        TClassesInfo defaultClasses = initClassesList();

        // The select rows keep the chosen record itself as their result, which createScanRecord
        // casts back to TGoodsInfo and TClassesInfo, and show only its name; a null default leaves
        // both value and result empty.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(defaultItemType == null ? null : defaultItemType.getName())
                        .setResult(defaultItemType)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                // Passes this row's position so the chooser can redraw exactly
                                // this row after a pick.
                                selectItemType(index,item);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(defaultClasses == null ? null : defaultClasses.getName())
                        .setResult(defaultClasses)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                selectClasses(index,item);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("区位码")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                // An empty entry only warns and returns, leaving the row as it
                                // was, including any earlier result.
                                if (TextUtils.isEmpty(mItemAreaCode.getItem().getValue())) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入区位码");
                                    return;
                                }
                                Log.d(TAG, " 区位码 = " + mItemAreaCode.getItem().getValue());
                                // Codes starting with QW are accepted, e.g. QW0815 becomes the
                                // result; anything else, e.g. A0815, is wiped together with its
                                // result and description, so createScanRecord cannot pick up an
                                // earlier accepted code.
                                if (mItemAreaCode.getItem().getValue().startsWith("QW")) {
                                    mItemAreaCode.getItem().setResult(mItemAreaCode.getItem().getValue());
                                    mItemAreaCode.update();
                                    if (index != 3) {
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                        mItemLastSite.setFocus();
                                    }
                                } else {
                                    mItemAreaCode.getItem().setDesc("");
                                    mItemAreaCode.getItem().setValue("");
                                    mItemAreaCode.getItem().setResult(null);
                                    mItemAreaCode.update();
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("区位码格式错误");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("上一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                // An empty entry only warns; a non-empty one goes to checkStation,
                                // which sets the row's result only when the station check
                                // succeeds.
                                if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入上一站");
                                    return;
                                }
                                Log.d(TAG, " 上一站 = " + mItemLastSite.getItem().getValue());
                                checkStation(index,mItemLastSite.getItem().getValue());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position,ScanInputEdit item) {
                                // Saves the tick in SiteArriveScanConfig so the next onUIResume
                                // restores it, and enables or clears the car sign row to match.
                                setCarSignEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                Log.d(TAG, "车签号 valid + " + mItemCarSign.getItem().getValue());
                                // With the box unticked the entry is not checked at all;
                                // createScanRecord also ignores the car sign unless the row is
                                // both shown and ticked.
                                if(!mItemCarSign.getItem().isCheck()) return;

                                // The result is cleared before checking, so an empty or rejected
                                // entry leaves no earlier accepted car sign behind.
                                mItemCarSign.getItem().setResult(null);
                                if (TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("车签号不能为空");
                                    return;
                                }
                                // 校验车签
                                if (CheckRuleManager.getInstance().checkCarSign(mItemCarSign.getItem().getValue())) {
                                    mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
                                    if (index != 3) {
                                        mItemBillCode.setFocus();
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                } else {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("车签号校验失败");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                Log.d(TAG, "运单号 valid + " + mItemBillCode.getItem().getValue());
                                // Tries the package-code rule first and the bill-code rule second;
                                // a value passing either is stored unchanged as the result, while
                                // an empty or failing value only warns.
                                String billCode = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(billCode)) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入运单号");
                                } else if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                    mItemBillCode.getItem().setResult(billCode);
                                } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                                    mItemBillCode.getItem().setResult(billCode);
                                } else {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                }
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)")
                );

    }

    /**
     * Looks the code up with the STATION_CHECK post check. On success the TSiteInfo becomes the
     * row's result and its name the description, and focus moves to the car sign when it is
     * ticked, else to the bill code. On failure the stationState of the result picks the handling:
     * NOT_USE clears the entry and shows the check's dialog, NOT_EXIST clears it and warns, and
     * any other state leaves the row unchanged.
     */
    private void checkStation(int index,String value) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = value;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK,post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            mItemLastSite.getItem().setResult(siteInfo);
            mItemLastSite.getItem().setDesc(siteInfo.getName());
            mItemLastSite.update();
            if (index != 3) {
                if(mItemCarSign.getItem().isCheck()) {
                    mItemCarSign.setFocus();
                }else {
                    mItemBillCode.setFocus();
                }
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        } else {
            // Both dialog buttons are no-ops, so the only effects are the cleared entry and the
            // dialog itself.
            if(((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE){
                mItemLastSite.getItem().setDesc("");
                mItemLastSite.getItem().setValue("");
                mItemLastSite.update();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                        //关闭，不做任何事情
                    }
                });
            }else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                //没有此站点
                mItemLastSite.getItem().setDesc("");
                mItemLastSite.getItem().setValue("");
                mItemLastSite.update();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                getController().showToast("未查询到站点信息");
            }
        }
    }

    /**
     * Binds rows by their position in getScanUIBuilder: 0 goods, 1 classes, 2 area code, 3 last
     * site, 4 car sign, 5 bill code, 6 tools. Reordering the builder without these indexes would
     * attach handles to the wrong rows and break the casts in createScanRecord.
     */
    @Override
    public void onUICreate() {
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemAreaCode = getController().getItemUpdate(2);
        mItemLastSite = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG,"---------------uiExclude---------------------");
        // Each resume keeps the choice saved through setCarSignEnable; a hidden car sign is left
        // unticked.
        SiteArriveScanConfig config = TinySet.get(SiteArriveScanConfig.class);

        // When shown, the saved tick decides both whether the car sign can be edited and whether
        // it is checked; when hidden, value and result are dropped, and createScanRecord reads a
        // car sign only from a shown and ticked row.
        if(config.showCarSign){
            mItemCarSign.getItem()
                    .setShow(true)
                    .setEnable(config.carSignChecked)
                    .setCheck(config.carSignChecked);
        }else {
            mItemCarSign.getItem()
                    .setShow(false)
                    .setValue(null)
                    .setResult(null)
                    .setCheck(false);
        }
        mItemCarSign.update();

        // Only visibility changes here; createScanRecord stores a zone code only while this row is
        // shown.
        mItemAreaCode.getItem().setShow(config.showAreaCode);
        mItemAreaCode.update();
    }

    /**
     * Fields are checked in order: goods and classes (a result each), area code, last site, car
     * sign (only while checked), then bill code. The first incomplete field stops the check and
     * returns false.
     */
    @Override
    public boolean onCompleteResultCheck() {
        if(mItemItemType.getItem().getResult() == null || mItemClassesInfo.getItem().getResult() == null) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("物品或班次不能为空");
            return false;
        }
        if (!mItemAreaCode.complete()) {
            Log.e(TAG, "完成。。。mItemAreaCode");
            return false;
        }

        if (!mItemLastSite.complete()) {
            Log.e(TAG, "完成。。。mItemLastSite");
            return false;
        }

        //是否可编辑，就校验是否为空
        if(mItemCarSign.getItem().isCheck()){
            if (!mItemCarSign.complete()) {
                Log.e(TAG, "完成。。。mItemCarSign");
                return false;
            }
        }

        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        return true;
    }

    /**
     * Persists the tick first so onUIResume restores it, then sets enable and check together.
     * Unticking drops value, result and description and moves focus to the bill code, which is
     * refreshed at once; the car sign row is refreshed last in both cases.
     */
    private void setCarSignEnable(boolean enabled) {
        SiteArriveScanConfig config = TinySet.get(SiteArriveScanConfig.class);
        config.carSignChecked = enabled;
        TinySet.set(config);
        mItemCarSign.getItem()
                .setEnable(enabled)
                .setCheck(enabled);
        if (enabled) {
            mItemCarSign.getItem().setFocus(true);
        } else {
            mItemCarSign.getItem()
                    .setValue(null)
                    .setResult(null)
                    .setDesc(null);
            mItemBillCode.getItem().setFocus(true);
            mItemBillCode.update();
        }
        mItemCarSign.update();
    }

    /**
     * Returns the success flag of the STAR_BILL_REJECT post check; onCompleteBody stops the save
     * when it is true.
     */
    private boolean starBillCheck(String billCode) {
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT,post);
        return result.success;
    }

    /**
     * Body of the save, run through ArriveScanCompleteClosure when ScanAOP's advice proceeds. It
     * calls toString on the bill code result, so that result must be set before this runs. A fresh
     * record is built, checked again, and looked up by bill code among arrive scans before any
     * task is created.
     */
    static final void onCompleteBody(ArriveScanFragment fragment, JoinPoint point) {
        //拦截星标单
        if (fragment.starBillCheck(fragment.mItemBillCode.getItem().getResult().toString())) return;
        Log.d(fragment.TAG, " onInputComplete");
        TUploadPool record = fragment.createScanRecord();

        // The saved bill code must pass either the bill-code or the package-code rule, the same
        // two rules the bill code row accepts.
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())
                && !CheckRuleManager.getInstance().checkPackageCode(record.getBillCode())) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            fragment.getController().showToast("入库时单号校验失败");
            return;
        }

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        // The where clause matches on bill code alone, so the same bill code scanned again with
        // other header values still counts as a repeat.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

        TUploadPool findOne = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, taskModel.getWhere());
        if (findOne == null) {
            Log.d(fragment.TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            // Hands over to checkAddService, which may lead through limitSendCheck to
            // createUploadTask or stop at a declined dialog.
            fragment.checkAddService(taskModel);
        } else {
            Log.d(fragment.TAG, "创建任务重复:" + taskModel.getRecord().get_id());
            // A repeat shows the stored record again with the repeat tone; no task is created and
            // the counter does not change.
            fragment.getController().postAdd(findOne);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        }
    }

    /**
     * Builds the join point for this call and hands ScanAOP a closure holding this fragment and
     * that join point; onCompleteBody runs only if the advice proceeds through the closure.
     */
    @Override
    public void onComplete() {
        try {
            // 交由 ScanAOP 切面包裹执行扫描完成逻辑
            JoinPoint point = Factory.makeJP(COMPLETE_STATIC_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new ArriveScanCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never receives a value; it just ends the
            // method for Java's flow rules while any checked throwable from the advice propagates
            // unwrapped.
            throw ArriveScanFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Asks for confirmation before deleting the long-pressed row; the method always returns true.
     */
    @Override
    public boolean onItemLongClick(int poi, int id, final TUploadPool tUploadPool) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", tUploadPool.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    // Describes this listener's onClick for AlertDialogAOP and is built per
                    // listener instance in the initializer below.
                    private final JoinPoint.StaticPart clickStaticPart;

                    {
                        Factory factory = new Factory("ArriveScanFragment.java", getClass());
                        clickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanFragment$9",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 460);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The join point is made before the try so the finally block reports every
                        // click to AlertDialogAOP, including the early return while uploading.
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deletion is refused while the upload task manager reports an upload
                            // in progress.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            // The record is looked up again by bill code among arrive scans, so
                            // the upload state tested comes from the stored record rather than
                            // from the long-pressed item; uploaded records are kept.
                            TUploadPool findOne = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN,
                                    TUploadPoolDao.Properties.BillCode.eq(tUploadPool.getBillCode()));
                            if (findOne != null && findOne.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(findOne);
                                getController().delete(poi, id);
                                // This undoes the increment made in createUploadTask for a record
                                // counted on this screen.
                                if (mCountedIds.remove(tUploadPool.get_id())) {
                                    mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                    mItemScanTools.update();
                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        return true;
    }

    /**
     * Lists mItemTypeNames in a chooser; the tapped index selects both the record and its name,
     * which is why the two arrays must stay aligned. The row model is changed directly and redrawn
     * through the adapter at pos.
     */
    private void selectItemType(final int pos,final ScanInputSelect item) {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart;

                    {
                        Factory factory = new Factory("ArriveScanFragment.java", getClass());
                        clickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanFragment$10",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 488);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            item.setResult(mItemTypeList.get(which));
                            item.setValue(mItemTypeNames[which]);
                            getAdapter().notifyItemChanged(pos);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

    private void selectClasses(final int pos,final ScanInputSelect item) {
        // Nothing opens until initClassesList has loaded the classes list.
        if (mClassesList == null) return;
        new AlertDialog.Builder(getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart;

                    {
                        Factory factory = new Factory("ArriveScanFragment.java", getClass());
                        clickStaticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanFragment$11",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 506);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            item.setResult(mClassesList.get(which));
                            item.setValue(mClassesNames[which]);
                            getAdapter().notifyItemChanged(pos);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Builds an unsaved TUploadPool from the rows' current results. The casts assume the result
     * types the row callbacks set, and classes, goods and last site must be non-null because their
     * getters are called. Car sign is taken only from a shown and ticked row and zone code only
     * from a shown row, else null. The scan user code joins company code and user code with a dot,
     * e.g. company A1 and user 007 give A1.007.
     */
    public TUploadPool createScanRecord() {
        Token uInfo = TinySet.get(Token.class);
        TClassesInfo classesInfo = (TClassesInfo) mItemClassesInfo.getItem().getResult();
        TGoodsInfo itemInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        TSiteInfo lastSiteInfo = (TSiteInfo) mItemLastSite.getItem().getResult();
        String billCode = (String) mItemBillCode.getItem().getResult();
        String carSign = null;
        if(mItemCarSign.getItem().isShow()){
            if(mItemCarSign.getItem().isCheck()){
                carSign = (String) mItemCarSign.getItem().getResult();
            }
        }
        String zoneCode = null;
        if(mItemAreaCode.getItem().isShow()){
            zoneCode = (String) mItemAreaCode.getItem().getResult();
        }

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.ARRIVE_SCAN.getType());
        record.setFunctionType(getFunctionType());
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        record.setItemType(itemInfo.getCode());
        record.setItemName(itemInfo.getName());
        record.setLastSiteCode(lastSiteInfo.getCode());
        record.setLastSiteName(lastSiteInfo.getName());
        record.setCarSign(carSign);
        record.setZoneBitCode(zoneCode);
        record.setBillCode(billCode);
        String couriRellCode = uInfo.u_company_code + "." + uInfo.u_code;
        record.setScanUserCode(couriRellCode);
        record.setScanSiteCode(uInfo.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    /**
     * Runs the ADD_SERVICE_CHECK for the bill code. When it succeeds its dialog is shown, with the
     * controller locked under the key dialog between show and dismiss; confirming continues with
     * limitSendCheck on a ThreadPoolManager thread, declining drops the record. Otherwise
     * limitSendCheck runs at once on the current thread.
     */
    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK,post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {
                    getController().lock("dialog");
                }

                @Override
                public void dismiss() {
                    getController().unlock("dialog");
                }

                @Override
                public void positiveClick() {
                    //限制发件校验
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            limitSendCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            //限制发件校验
            limitSendCheck(model);
        }
    }

    /**
     * Runs the LIMIT_SEND check as an arrive check; on success a dialog is shown and the task is
     * created only on confirm, otherwise the task is created directly.
     */
    private void limitSendCheck(final TaskModel model) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND,post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    createUploadTask(model);
                }

                @Override
                public void negativeClick() {
                    //关闭，不做任何事情
                }
            });
        } else {
            createUploadTask(model);
        }
    }

    /**
     * Saves the task and reacts to the outcome: SUCCESS lists and counts the record, FAIL only
     * warns, and any other type throws IllegalStateException.
     */
    private void createUploadTask(TaskModel model) {
        PDAUploadManager uploadManager = PDAUploadManager.getInstance();
        UploadTaskManager.CreateResult createResult = uploadManager.createUploadTask(model);
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getController().postAdd(model.getRecord());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                // The id is stored together with the counter increment so that deleting this row
                // in onItemLongClick can undo exactly that one increment.
                mCountedIds.add(model.getRecord().get_id());
                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
                mItemScanTools.update();
                // Only the bill code is cleared; goods, classes, area code, last site and car sign
                // keep their values for the next bill.
                mItemBillCode.getItem().setValue(null)
                        .setResult(null);
                mItemBillCode.update();
                // The star-bill tone plays only after the record is saved, based on the bill code
                // in the create result.
                if (CheckRuleManager.getInstance().checkStarBillCode(createResult.record.getBillCode())) {
                    showScanStarBill();
                }
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                getController().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + createResult.type);
        }
    }

    private void showScanStarBill() {
        RingManager.getInstance().play(RingManager.TYPE_STAR_BILL);
    }

    @Override
    public int getFunctionType() {
        // This value feeds the header, row and detail factories and is stored on each record by
        // createScanRecord.
        return FunctionType.Site.ARRIVE_EXPRESS_SCAN;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable,
        // checked or not, leaves here as it is; callers pick T as RuntimeException.
        throw (T) thrown;
    }
}
