/*
 * Drives a send-and-weigh scan screen. It builds nine rows (shift, weight, next site, car sign,
 * trailer, package, eco bag, bill, tools) and keeps an ItemUpdate handle for each. Completion
 * callbacks on the rows pass the current text to the presenter, and the view methods here then set
 * results, move focus, play sounds or show dialogs. Handles are fetched by position, so they match
 * the rows only while the builder's add order stays as written. Dialog button clicks and the
 * scan-complete call each build a join point and hand it to AlertDialogAOP or ScanAOP. Deleting a
 * list row removes its upload task and, once a package has no bills left, also removes that
 * package's big-piece and eco-bag records.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.scan;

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
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 描述： 发件称重
 */
@MVP(SendWeightPresenter.class)
@CheckOwe(checkSendOwe = true)
public class SendWeightFragment extends AbsWeightScanFragmentV1 implements SendWeightContract.View {
    
    // 扫描完成切点，交给 ScanAOP 处理
    private static final JoinPoint.StaticPart ON_COMPLETE_STATIC_PART;

    static {
        Factory factory = new Factory("SendWeightFragment.java", SendWeightFragment.class);
        // Built once for the class; onComplete pairs this static description with the current
        // instance to form the join point that ScanAOP receives.
        ON_COMPLETE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment", "", "", "", "void"), 402);
    }

    private ScanControllerV1.ItemUpdate<ScanTools>      mItemScanTools;      // 扫描工具
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesType;    // 班次选择
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;          // 重量
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;        // 下一站
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;         // 车签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarHand;         // 车挂号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;     // 包袋号
    private ScanControllerV1.ItemUpdate<ScanInputEdit>     mItemRfidCode;   // 环保袋号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;        // 单号
    private SendWeightContract.Presenter mPresenter;
    
    /**
     * 生成弹窗按钮点击的切点，供 AlertDialogAOP 收集弹窗信息
     */
    private static JoinPoint.StaticPart makeClickStaticPart(Class<?> declaringType, String declaringTypeName, int line) {
        Factory factory = new Factory("SendWeightFragment.java", declaringType);
        // Each call creates a fresh Factory. Every dialog listener below calls this once, when the
        // listener object is constructed, to get an onClick(DialogInterface, int) description
        // under the given type name.
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringTypeName,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), line);
    }
    
    @Override
    protected void initView(View view) {
        // Assigned ahead of super.initView. getScanUIBuilder and every input callback call
        // mPresenter without a null check, so it must exist before the base setup runs.
        mPresenter = getMvp().getPresenter(SendWeightContract.Presenter.class);
        super.initView(view);
    }
    
    @Override
    protected void setWeight(double weight) {
        // A reading that comes while the handle is still null is dropped, and the presenter's
        // original weight is left unchanged too.
        if (mItemWeight == null)
            return;
        
        // The presenter keeps the raw double, while the row shows String.valueOf of it; for
        // example 2.5 shows as "2.5" and 3.0 shows as "3.0".
        mPresenter.setOriginalWeight(weight);
        mItemWeight.getItem().setValue(String.valueOf(weight));
        mItemWeight.update();
    }
    
    @Override
    public void clearCarHand() {
        // Clears the value, the result and the text shown beside the value; desc becomes an empty
        // string here, not null.
        mItemCarHand.getItem().setValue(null)
                .setResult(null)
                .setDesc("");
        mItemCarHand.update();
    }
    
    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
        // Only a disconnect touches the row. After a reconnect the weight stays empty until the
        // next setWeight arrives.
        if (!isConnected) {
            mItemWeight.getItem().setValue(null);
            mItemWeight.update();
        }
    }
    
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Must come first, because the shift row's initial value and result are read straight from
        // getClassesInfo.
        mPresenter.loadDefaultData();
    
        // Row order is fixed: onUICreate maps indices 0 to 8 to these adds in sequence. The weight
        // row is disabled and gets result true up front, so its value changes only through
        // setWeight and the disconnect handler.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(mPresenter.getClassesInfo().getName())
                        .setResult(mPresenter.getClassesInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // Tapping the shift row opens a picker; selectClasses shows
                                // nothing if the presenter returns null names.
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
                            public void complete(int position) {
                                // Reads the row's text when the callback fires rather than
                                // capturing it earlier, then passes it to the presenter together
                                // with the row position.
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue(), position);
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
                            public void check(int position, ScanInputEdit item) {
                                // The checkbox only informs the presenter here. The row's own
                                // enable and check state change separately, through
                                // setCarSignEnable.
                                mPresenter.setCarSignEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The car sign text goes to the presenter. setCarSignResult later
                                // copies the row's text into its result and moves focus.
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), position);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("请输入车挂号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The trailer text goes to the presenter. setCarHandResult later
                                // fills the result and trailer name and focuses the bill row.
                                mPresenter.carHandComplete(mItemCarHand.getItem().getValue(), position);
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
                            public void check(int position, ScanInputEdit item) {
                                // Passes only the new check state on to the presenter;
                                // isPackageEnable reads the check field directly.
                                mPresenter.setPackageCodeEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Unlike the other rows, package completion does not reach the
                                // presenter; it only warns when the row is empty. The value itself
                                // is filled by setPackageReult.
                                if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                    // Shows the tip as a toast and plays the warning ring.
                                    showScanError("请输入包号");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("环保袋")
                        .setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The eco bag row starts disabled. Its result is set through
                                // setRfidResult or notCheckRfidResult.
                                mPresenter.rfidComplete(mItemRfidCode.getItem().getValue(), position);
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
                            public void complete(int position) {
                                // Per its hint, this row takes either a waybill or a package
                                // number. The text is read fresh each time.
                                String code = mItemBillCode.getItem().getValue();
                                mPresenter.billComplete(code, position);
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }
    
    @Override
    public void onUICreate() {
        // Indices mirror the add order in getScanUIBuilder. Inserting or reordering a row there
        // shifts every handle below.
        mItemClassesType = getController().getItemUpdate(0);
        mItemWeight = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemCarSign = getController().getItemUpdate(3);
        mItemCarHand = getController().getItemUpdate(4);
        mItemPackageCode = getController().getItemUpdate(5);
        mItemRfidCode = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
    }
    
    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        // 车签号
        SiteSendWeightScanConfig config = TinySet.get(SiteSendWeightScanConfig.class);
        // Enable follows carSignChecked, so an unchecked car sign row cannot be typed into.
        mItemCarSign.getItem().setShow(config.showCarSign)
                .setCheck(config.carSignChecked)
                .setEnable(config.carSignChecked);
        mItemCarSign.update();
        
        // 车挂号
        mItemCarHand.getItem().setShow(false);
        mItemCarHand.update();
        
        // 包袋号
        mItemPackageCode.getItem().setShow(config.showPackageCode)
                .setCheck(config.packageCodeChecked);
        mItemPackageCode.update();
        
        // 环保袋
        mItemRfidCode.getItem().setShow(config.showPackageCode);
        mItemRfidCode.update();
        
        // 焦点设置
        if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
            mItemNextSite.setFocus();
        } else if (config.showCarSign && config.carSignChecked && TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
            mItemCarSign.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }
    
    @Override
    public boolean onCompleteResultCheck() {
        // Stops at the first incomplete row. Bill and next site are always required, car sign only
        // when checked, and package and eco bag only when the package checkbox is checked.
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

        // Eco bag completeness depends on the package checkbox, because the eco bag row has no
        // checkbox.
        if (mItemPackageCode.getItem().isCheck() && !mItemRfidCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }
        return true;
    }
    
    /**
     * The real body of onComplete. It is reached through the closure's run, which hands the
     * fragment and the join point back here.
     */
    static final void onCompleteBody(SendWeightFragment fragment, JoinPoint point) {
        fragment.mPresenter.onComplete();
    }
    
    @Override
    public void onComplete() {
        try {
            // The join point carries this as both this and target, with no arguments.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_STATIC_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            // ScanAOP gets the closure as around advice. mPresenter.onComplete runs only if the
            // advice proceeds through it.
            aop.onScanComplete(new SendWeightFragment$OnCompleteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow, without
            // wrapping.
            throw rethrow(undeclared);
        }
    }
    
    @Override
    public boolean onItemLongClick(int listPosition, int detailPosition, final TUploadPool finalGroupData) {
        // The prompt and the delete condition default to the bill code.
        String tmpMsg = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", finalGroupData.getBillCode());
        WhereCondition whereCondition = TUploadPoolDao.Properties.BillCode.eq(finalGroupData.getBillCode());
        // An empty bill code means the row stands for a package, so both the prompt and the lookup
        // switch to the package code.
        if (TextUtils.isEmpty(finalGroupData.getBillCode())) {
            tmpMsg = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", finalGroupData.getPackageCode());
            whereCondition = TUploadPoolDao.Properties.PackageCode.eq(finalGroupData.getPackageCode());
        }
        // A final copy so the anonymous listener can capture it.
        final WhereCondition finalWhereCondition = whereCondition;
    
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(tmpMsg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    // Built once, when the listener is created, not on every click.
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$13", 421);

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The join point records the dialog and the button index. AlertDialogAOP
                        // reads it in finally, so it runs even after the early returns below.
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialogInterface, Conversions.intObject(i));
                        try {
                            // Deletion is refused while any upload is in progress.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            // Looks the record up again by its scan type and condition, so the
                            // upload state checked is the one stored now.
                            TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(finalGroupData.getScanType()), finalWhereCondition);
                            // Records already uploaded are kept and only a toast is shown.
                            if (uploadPool != null && uploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }
                            // Order of removal: the upload task, then the list row, then the
                            // counter. A record that has a package code and is not a big-piece
                            // record then has its package count refreshed.
                            PDAUploadManager.getInstance().removeTask(uploadPool);
                            getController().delete(listPosition, detailPosition);
                            decrementCount();

                            //更新该包号的件数
                            if(!TextUtils.isEmpty(finalGroupData.getPackageCode()) && finalGroupData.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType())
                                decreseUpdatePackageCount(finalGroupData.getPackageCode());
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        // Returns true, marking the long click as handled at once; the deletion itself happens
        // later, inside the dialog.
        return true;
    }
    
    @Override
    public void incrementCount() {
        // Adds one to the tools row's record counter and redraws it.
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
        mItemScanTools.update();
    }
    
    protected void decrementCount() {
        // There is no lower bound; each successful deletion lowers the count by exactly one.
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
        mItemScanTools.update();
    }
    
    @Override
    public int getFunctionType() {
        return FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN;
    }
    
    @Override
    public String[] setupItemSimpleHeader() {
        // Column titles for the simple list: waybill, package and weight.
        return new String[]{"运单号", "包袋号", "重量"};
    }
    
    @Override
    public String[] setupItemSimple(TUploadPool record) {
        // Cells are built by the shared factory, keyed by this screen's function type.
        return ScanSimpleFactory.create(record, getFunctionType());
    }
    
    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        // Detail lines come from the detail factory, keyed by the same function type.
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }
    
    private void selectClasses(final String[] classesNames) {
        if (classesNames == null)
            return;
        
        // The dialog is shown through the controller. The dismiss listener calls unlock on every
        // dismissal, whether an item was picked or cancel was pressed.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(classesNames, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$15", 477);

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialogInterface, Conversions.intObject(i));
                        try {
                            // Index i picks both the presenter's shift object and the
                            // same-position name, so getClassesNames and getClassesInfo(i) must
                            // list shifts in the same order.
                            TClassesInfo result = mPresenter.getClassesInfo(i);
                            mItemClassesType.getItem().setResult(result);
    
                            String tmpText = classesNames[i];
                            mItemClassesType.getItem().setValue(tmpText);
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
                    public void onDismiss(DialogInterface dialog) {
                        // Runs after both picking and cancelling.
                        getController().unlock();
                    }
                }));
    }
    
    @Override
    public void showCarSignUseDialog(String carSign) {
        // Plays the repeat ring before the dialog appears.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSign))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$16", 509);

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialogInterface, Conversions.intObject(i));
                        try {
                            // Clearing the value lets the user scan a different car sign; the
                            // result is left as it was.
                            mItemCarSign.getItem().setValue("");
                            mItemCarSign.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public boolean isPackageEnable() {
        // True only when the package row is both visible and checked.
        return mItemPackageCode.getItem().isShow() && mItemPackageCode.getItem().check;
    }

    @Override
    public void setRfidResult(String value) {
        XLog.d(TAG, "value" + value);
       
        // Fills the eco bag value and result, then blanks the bill row so the next bill can be
        // scanned.
        mItemRfidCode.getItem()
                .setValue(value)
                .setResult(value);
        mItemRfidCode.update();
        mItemBillCode.getItem().setValue("");
        mItemBillCode.update();
    }

    @Override
    public void setBillResult(String tBillInfo) {
        // Only the result is set; the bill row's text is left as it is.
        mItemBillCode.getItem().setResult(tBillInfo);
        mItemBillCode.update();
    }

    public void decreseUpdatePackageCount(String packageCode){
        // Counts the send-weigh bills still pooled under this package, after the deletion has run.
        UploadPoolTable uploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
        int count = (int) uploadPoolTable.countBill(ScanType.SEND_WEIGH_SCAN.getType(), packageCode);
        
        // Refreshes the shown count only when the affected package is the one in the package row;
        // for example, if the row holds P1 and two bills remain, its desc becomes "2".
        if(TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())){
            mItemPackageCode.getItem().setDesc(count+"");
            mItemPackageCode.update();
        }
        // When no bills remain, the package's big-piece and eco-bag records are removed as well.
        if(count == 0){
            //删除大件扫描记录
            TUploadPool bigNumPool = uploadPoolTable.findOne(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            PDAUploadManager.getInstance().removeTask(bigNumPool);
            //删除环保袋扫描记录
            TUploadPool rfidPool = uploadPoolTable.findOne(ScanType.RFID_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            PDAUploadManager.getInstance().removeTask(rfidPool);
        }
    }

    @Override
    public void showScanError(String tip) {
        // An empty tip skips the toast, but the warning ring still plays.
        if(!TextUtils.isEmpty(tip))
            getController().showToast(tip);
        setScanError();
    }

    @Override
    public void showScanSuccess() {
        // Success gives only the OK ring; the rows are not changed here.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void clearNextSiteName() {
        // Clears value, result and the site name shown beside it.
        mItemNextSite.getItem().setValue(null)
                .setResult(null)
                .setDesc("");
        mItemNextSite.update();
    }

    @Override
    public void setNextSiteInfo(TSiteInfo value) {
        // value must not be null, because its name is read for the desc.
        mItemNextSite.getItem().setResult(value);
        mItemNextSite.getItem().setDesc(value.getName());
        mItemNextSite.update();
    }

    @Override
    public void setNextSiteNextFocus() {
        // The same priority as onUIResume without the next-site step. It also stops at a trailer
        // row that is shown and empty.
        if(mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck() && TextUtils.isEmpty(mItemCarSign.getItem().getValue())){
            mItemCarSign.setFocus();
        }else if(mItemCarHand.getItem().isShow() && TextUtils.isEmpty(mItemCarHand.getItem().getValue())){
            mItemCarHand.setFocus();
        }else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void showNewPackageDialog(final String code) {
        // Not cancelable, so one of the two buttons must be pressed.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setMessage("是否建新包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$18", 596);

                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Declining a new package only clears the scanned bill text.
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$17", 604);

                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The repeat check runs on the thread pool, away from the UI thread
                            // that delivered the click.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.checkPackageRepeat(code);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void setPackageReult(String value, String desc) {
        // Logs the package code and its count text.
        XLog.d(TAG, "value" + value + "数量" + desc);
        // Value and result both become the code, and desc becomes the count text. The eco bag and
        // bill rows are then emptied so the new package starts clean.
        mItemPackageCode.getItem().setResult(value);
        mItemPackageCode.getItem().setValue(value);
        mItemPackageCode.getItem().setDesc(desc);
        mItemPackageCode.update();
        
        mItemRfidCode.getItem().setValue("");
        mItemRfidCode.getItem().setResult(null);
        mItemRfidCode.update();
        
        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setCarHandResult(TTrailerInfo value) {
        // value must not be null, because its trailer name is read; focus then moves to the bill
        // row.
        mItemCarHand.getItem().setResult(value)
                .setDesc(value.getTrailerName());
        mItemCarHand.update();
        mItemBillCode.setFocus();
    }

    @Override
    public void notCheckRfidResult() {
        // Result true marks the eco bag row as satisfied even though no eco bag code was entered.
        mItemRfidCode.getItem().setResult(true);
        mItemRfidCode.update();
    }

    @Override
    public String getWeightValue() {
        // Returns the shown text; it is null after a disconnect clears it.
        return mItemWeight.getItem().getValue();
    }

    @Override
    public void showWeightOutDialog() {
        // Plays the warning ring before asking whether to record the heavy item.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", null)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$19", 667);

                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Confirming the over-100 kg prompt runs addData on the thread pool;
                            // cancel does nothing.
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
    public void showWeightNotZeroDialog() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // The button has no listener and only closes the dialog.
        getController().showDialog(new AlertDialog.Builder(getContext())
            .setTitle("提示")
            .setMessage("重量不能为0，请称重")
            .setPositiveButton("确定", null));
    }

    @Override
    public void add(TUploadPool tUploadPool) {
        // Hands the new record to the controller's postAdd.
        getController().postAdd(tUploadPool);
    }

    @Override
    public void isCreatePackage(final String rfidCode) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                    .setMessage("此包号("+rfidCode+")正在建包")
                        .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$20", 703);

                    @Override
                      public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Clears both the bill text and its result after the notice is
                            // confirmed.
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));

    }

    @Override
    public void setCarSignResult(String value) {
        // The result is copied from the row's current text.
        mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
        // Then focus moves to a trailer row that is shown and empty, otherwise to the bill row.
        if(mItemCarHand.getItem().isShow() && TextUtils.isEmpty(mItemCarHand.getItem().getValue())){
            mItemCarHand.setFocus();
        }else{
            mItemBillCode.setFocus();
        }
    }

    private void setScanError(){
        // Every scan error goes through the same warning ring.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanRepeat() {
        // A repeat scan plays a ring only; no rows change.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void clearBill() {
        // Clears both text and result, unlike the dialogs that clear only the text.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setCarSignEnable(boolean isCheck) {
        Log.e(TAG, "setCarSignEnable = >" + isCheck);
        // Enable and check move together, as onUIResume does with carSignChecked.
        mItemCarSign.getItem().setEnable(isCheck).setCheck(isCheck);
        mItemCarSign.update();
    }

    @Override
    public void setCarSignFocus() {
        // Sets the focus flag on the row's model and pushes it with update.
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void cleanCarSign() {
        // Clears only value and result; any shown desc is kept.
        mItemCarSign.getItem().setValue(null).setResult(null);
        mItemCarSign.update();
    }

    @Override
    public void setBillFocus() {
        // Same approach as setCarSignFocus, applied to the bill row.
        mItemBillCode.getItem().setFocus(true);
        mItemBillCode.update();
    }

    @Override
    public void cleanPackageCode() {
        // Clears the package value, desc and result, and the eco bag row with them, since that row
        // follows the package setting.
        mItemPackageCode.getItem().setValue(null).setDesc(null).setResult(null);
        mItemPackageCode.update();
        mItemRfidCode.getItem().setValue(null).setResult(null);
        mItemRfidCode.update();
    }

    @Override
    public int showPackageCount() {
        try {
            // Parses the shown count and adds one: desc "4" becomes "5" and 5 is returned. A null
            // or non-numeric desc, as after cleanPackageCode, throws; the trace is printed, 0 is
            // returned and the row stays unchanged.
            int packageCount = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
            mItemPackageCode.getItem().setDesc(packageCount + "");
            mItemPackageCode.update();
            return packageCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getPackageCode() {
        // The current package text, which may be null after cleanPackageCode.
        return mItemPackageCode.getItem().getValue();
    }

    @Override
    public String getRfidCode() {
        // The current eco bag text, which may be null after cleanPackageCode.
        return mItemRfidCode.getItem().getValue();
    }

    @Override
    public void isCreateRFID(final String rfidCode) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("环保袋("+rfidCode+")正在建包")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$1", 115);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));

    }

    @Override
    public void showNewRFIDDialog(final String rfidCode) {
        // The builder is kept in a local variable and shown through the controller once both
        // buttons are set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$3", 129);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Declining a new eco bag only clears the scanned bill text.
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightFragment$2", 137);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The eco bag repeat check runs on the thread pool, not on the UI
                            // thread.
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

    // 将受检异常原样抛出，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the Throwable is thrown as it is. The RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
