/*
 * Drives a weighing arrival-scan form with nine rows: goods type, classes, previous site,
 * destination, car sign, volume weight, weight, bill code and a tools counter. getScanUIBuilder
 * declares the rows, and onUICreate binds them to controller positions 0 to 8 in that same order.
 * onUIResume shows or hides rows from SiteArriveScanWeightConfig. Each row's callbacks send raw
 * values to the presenter, and the view methods at the end let it set results, descriptions, focus
 * and counts on the bound rows. Weight readings from the balance device go through setWeight,
 * which raises them to miniWeight when the goods type is named "文件". Completion and dialog clicks
 * are reported to the ScanAOP, LifeCycleAOP and AlertDialogAOP aspects through join points.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanWeightConfig;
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

@MVP(ScanPresenter.class)
public class ScanFragment extends AbsWeightScanFragmentV1 implements ScanContract.View {

    // Join points handed to the collection aspects
    private static final JoinPoint.StaticPart ON_RESUME_POINT;
    private static final JoinPoint.StaticPart ON_COMPLETE_POINT;

    static {
        // Both static parts come from one Factory that is tied to this class. They are ready
        // before any instance runs onResume or onComplete.
        Factory factory = new Factory("ScanFragment.java", ScanFragment.class);
        ON_RESUME_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment", "", "", "", "void"), 81);
        ON_COMPLETE_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment", "", "", "", "void"), 335);
    }

    /**
     * Handles for the bound form rows. They stay null until onUICreate runs, and only setWeight
     * checks for that; every other method assumes the rows are already bound.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemVolumeWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Set in onContinueCreate. Every row callback and dialog action goes through it.
     */
    private ScanContract.Presenter mPresenter;

    /**
     * Floor applied to the weight only while the goods type is named "文件". It is read once in
     * onContinueCreate and not changed afterwards.
     */
    private double miniWeight;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mPresenter = getMvp().getPresenter(ScanContract.Presenter.class);
        miniWeight = getMiniWeight();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onResume() {
        // The join point carries this fragment as both this and target. LifeCycleAOP sees it
        // before the superclass resume runs.
        JoinPoint point = Factory.makeJP(ON_RESUME_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
    }

    @Override
    protected void setWeight(double weight) {
        // A reading can arrive before onUICreate has bound the rows. In that case it is dropped
        // entirely, and the presenter does not get it either.
        if (mItemItemType == null || mItemWeight == null) return;
        // The presenter always gets the raw reading, before any floor is applied.
        mPresenter.setOriginalWeight(weight);
        // Example with miniWeight 0.5: a reading of 0.2 under "文件" shows "0.5", and 1.2 shows
        // "1.2". Any other goods type shows the raw reading as it is.
        if (TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(), "文件")) {
            mItemWeight.getItem().setValue(weight < miniWeight ? miniWeight + "" : String.valueOf(weight));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue(String.valueOf(weight));
            mItemWeight.update();
        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean conn) {
        // When the device disconnects, the weight field is emptied so no earlier reading stays
        // shown. A connect event leaves the field untouched.
        if (!conn) {
            if (mItemWeight != null && mItemWeight.getItem() != null) {
                mItemWeight.getItem().setValue(null);
                mItemWeight.update();
            }
        }
    }

    private void setWeightEnable(boolean enable) {
        mItemWeight.getItem().setEnable(enable);
        mItemWeight.update();
    }

    /**
     * This method and the two list builders below delegate to factories keyed by getFunctionType,
     * so the list header and rows follow the same function type.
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
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // This must run before the builder reads getItemType and getClassesInfo, because the first
        // two rows take their initial value and result from those calls. The order of the add
        // calls fixes the row positions used in onUICreate, so reordering them breaks those
        // bindings.
        mPresenter.loadDefaultData();
        return new ScanUIBuilder()
                .add(new ScanInputSelect().setName("物    品").setValue(mPresenter.getItemType().getName()).setResult(mPresenter.getItemType()).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        selectItemType(mPresenter.getItemTypeNames());
                    }
                }))
                .add(new ScanInputSelect().setName("班    次").setValue(mPresenter.getClassesInfo().getName()).setResult(mPresenter.getClassesInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        selectClasses(mPresenter.getClassesNames());
                    }
                }))
                .add(new ScanInputEdit().setName("上一站").setHint("请输入上一站").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        mPresenter.lastSiteComplete(mItemLastSite.getItem().getValue(), position);
                    }
                }))
                .add(new ScanInputEdit().setName("目的地").setHint("请在运单号栏输入").setEnable(false).setShowCheckBox(true).setCheck(false).setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                    @Override
                    public void check(int position, ScanInputEdit item) {
                        mPresenter.updateDestinationEnable(item.check);
                        setDestinationEnable(item.check);
                    }
                }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        mPresenter.destinationComplete(mItemDestination.getItem().getValue(), position);
                    }
                }))
                .add(new ScanInputEdit().setName("车签号").setHint("请输入车签号").setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), position);
                    }
                }))
                .add(new ScanInputSelect().setName("抛    重").setResult(true).setClick(new OnInputClick() {
                    @Override
                    public void click(int position, Object item) {
                        showVolumeWeightDialog();
                    }
                }))
                .add(new ScanInputEdit().setEnable(false).setResult(true).setName("重    量").setHint("请连接蓝牙秤").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMaxLength(10))
                .add(new ScanInputEdit().setName("运单号").setHint("请输入运单号").setShowDoneButton(true)
                        .setDoneButtonText("添加").setAction(EditorInfo.IME_ACTION_DONE).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                @Override
                                public void complete(int position) {
                                    mPresenter.billCodeComplete(mItemBillCode.getItem().getValue(), position,
                                            mItemDestination.getItem().isShow() && mItemDestination.getItem().isCheck());
                                }
                            }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // The positions 0 to 8 must match the order of the add calls in getScanUIBuilder.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesType = getController().getItemUpdate(1);
        mItemLastSite = getController().getItemUpdate(2);
        mItemDestination = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemVolumeWeight = getController().getItemUpdate(5);
        mItemWeight = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");
        // The config is read again on each call, so changed settings take effect the next time the
        // form resumes.
        SiteArriveScanWeightConfig scanConfig = TinySet.get(SiteArriveScanWeightConfig.class);
        if (scanConfig.showDestination) {
            mItemDestination.getItem().setShow(true).setCheck(scanConfig.destinationChecked);
            mItemDestination.update();
        } else {
            // Hiding the destination row also clears its value and result, but still copies the
            // check flag from the config.
            mItemDestination.getItem().setShow(false).setValue(null).setResult(null).setCheck(scanConfig.destinationChecked);
            mItemDestination.update();
        }
        if (scanConfig.showCarSign) {
            mItemCarSign.getItem().setShow(true);
            mItemCarSign.update();
            // Focus goes to the first row that needs input: the previous site if it is empty, then
            // the car sign if it is empty, and otherwise the bill code.
            if (TextUtils.isEmpty(mItemLastSite.getItem().getValue()))
                mItemLastSite.setFocus();
            else if (TextUtils.isEmpty(mItemCarSign.getItem().getValue()))
                mItemCarSign.setFocus();
            else mItemBillCode.setFocus();
        } else {
            // Hiding the car sign row clears its value and result. Focus then only chooses between
            // the previous site and the bill code.
            mItemCarSign.getItem().setShow(false).setValue(null).setResult(null);
            mItemCarSign.update();
            if (TextUtils.isEmpty(mItemLastSite.getItem().getValue()))
                mItemLastSite.setFocus();
            else mItemBillCode.setFocus();
        }
        if (scanConfig.showVolumeWeight) {
            mItemVolumeWeight.getItem().setShow(true);
            mItemVolumeWeight.update();
        } else {
            // Hiding the volume-weight row clears its value but keeps its result.
            mItemVolumeWeight.getItem().setShow(false).setValue(null);
            mItemVolumeWeight.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in this order, and the first row whose complete() fails stops the
        // check, with a log naming it. The destination row is only checked while its box is
        // ticked.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "拦截。。。mItemBillCode");
            return false;
        }
        if (!mItemLastSite.complete()) {
            Log.e(TAG, "拦截。。。mItemLastSite");
            return false;
        }
        if (mItemDestination.getItem().isCheck() && !mItemDestination.complete()) {
            Log.e(TAG, "拦截。。。mItemDestination");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "拦截。。。mItemCarSign");
            return false;
        }
        if (!mItemVolumeWeight.complete()) {
            Log.e(TAG, "拦截。。。mItemVolumeWeight");
            return false;
        }
        if (!mItemWeight.complete()) {
            Log.e(TAG, "拦截。。。mItemWeight");
            return false;
        }
        return true;
    }

    // Body of onComplete, run by the scan aspect through ScanCompleteClosure
    static void onCompleteBody(ScanFragment fragment, JoinPoint point) {
        Log.d(fragment.TAG, " onInputComplete");
        fragment.mPresenter.complete();
    }

    @Override
    public void onComplete() {
        try {
            // The body is not called directly. It is wrapped in ScanCompleteClosure with this
            // fragment and the join point, and ScanAOP.onScanComplete decides whether and when
            // presenter.complete() runs.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_POINT, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new ScanCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked exceptions included, is rethrown unchanged.
            // sneakyThrow never returns, so the throw keyword only ends the method for Java's flow
            // rules.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onCompleteStart() {
        super.onCompleteStart();
    }

    @Override
    public void onCompleteEnd() {
        super.onCompleteEnd();
    }

    /**
     * Checking the box only sets the flag. Unchecking it also clears the result, value and
     * description, so no site stays behind on the row.
     */
    private void setDestinationEnable(boolean enable) {
        mItemDestination.getItem().setCheck(enable);
        if (!enable) {
            mItemDestination.getItem().setResult(null).setValue(null).setDesc(null);
        }
        mItemDestination.update();
    }

    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool record) {
        // The confirmation dialog names the record's bill code. Returning true marks the long
        // click as handled.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    // Built once per listener instance. getClass() here is this anonymous
                    // listener, not the fragment.
                    private final JoinPoint.StaticPart clickPoint;

                    {
                        Factory factory = new Factory("ScanFragment.java", getClass());
                        clickPoint = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment$9",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 366);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The join point carries the dialog and the button index, with the index
                        // boxed through Conversions.intObject.
                        JoinPoint point = Factory.makeJP(clickPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deletion is refused while any upload is running, whichever scan type
                            // it belongs to.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            // The pool record is found by bill code under ARRIVE_WEIGH_SCAN. Only
                            // a record marked UPLOADED blocks deletion; if the query finds
                            // nothing, the steps below still run.
                            TUploadPool uploadData = PDAUploadManager.getInstance().query(ScanType.ARRIVE_WEIGH_SCAN,
                                    TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                            if (uploadData != null && uploadData.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }
                            // The pool task is removed first, then the list row at the given
                            // position and index.
                            PDAUploadManager.getInstance().removeTask(uploadData);
                            getController().delete(position, index);
                            // The counter drops by one to match the removed row.
                            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                            mItemScanTools.update();
                        } finally {
                            // Runs in finally, so AlertDialogAOP gets the click even after an
                            // early return for a refused deletion.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        return true;
    }

    private void selectItemType(String[] items) {
        // A null name list shows no dialog at all.
        if (items == null) return;
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPoint;

                    {
                        Factory factory = new Factory("ScanFragment.java", getClass());
                        clickPoint = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment$11",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 403);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // which indexes both the presenter's goods list and the items array,
                            // so the two must have the same order and length.
                            TGoodsInfo item = mPresenter.getItemType(which);
                            mItemItemType.getItem().setResult(item);
                            mItemItemType.getItem().setValue(items[which]);
                            mItemItemType.update();
                            // Changing the goods type applies the "文件" floor again, or clears the
                            // weight for any other type.
                            setMiniWeightForFile();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismiss, whether an item was chosen or the dialog was
                        // cancelled.
                        getController().unlock();
                    }
                }));
    }

    /**
     * Reads the current weight text and uses 0 when the text is empty or fails to parse. For
     * example, the text "abc" with miniWeight 0.5 under "文件" gives "0.5".
     */
    private void setMiniWeightForFile() {
        TGoodsInfo goodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        String etweight = mItemWeight.getItem().getValue();
        double weight = 0;
        if (!TextUtils.isEmpty(etweight)) {
            try {
                weight = Double.parseDouble(etweight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.equals(goodsInfo.getName(), "文件")) {
            mItemWeight.getItem().setValue(weight < miniWeight ? miniWeight + "" : String.valueOf(weight));
            mItemWeight.update();
        } else {
            // For any other goods type the field is set to an empty string, so a value floored
            // under "文件" is not carried over.
            mItemWeight.getItem().setValue("");
            mItemWeight.update();
        }
    }

    /**
     * Works like selectItemType, but stores a TClassesInfo in the classes row and leaves the
     * weight untouched.
     */
    private void selectClasses(String[] items) {
        if (items == null) return;
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPoint;

                    {
                        Factory factory = new Factory("ScanFragment.java", getClass());
                        clickPoint = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment$13",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 456);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            TClassesInfo item = mPresenter.getClassesInfo(which);
                            mItemClassesType.getItem().setResult(item);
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
                    public void onDismiss(DialogInterface dialog) {
                        getController().unlock();
                    }
                }));
    }

    private void showVolumeWeightDialog() {
        // The dialog opens with the presenter's stored dimensions. Its submit returns the
        // presenter's boolean unchanged to DialogUtils.
        Dialog dialog = DialogUtils.showVolumeWeightDialog(getContext(), mPresenter.getLength(), mPresenter.getWidth(), mPresenter.getHeight(), new DialogUtils.OnVolumeWeightListener() {
            @Override
            public boolean submit(Integer length, Integer width, Integer height) {
                return mPresenter.setVolumeWeight(length, width, height);
            }
        });
        getController().showDialog(dialog);
    }

    /**
     * An error shows a toast and plays the warning ring. A success plays only the scan-ok ring.
     */
    @Override
    public void showScanError(String error) {
        getController().showToast(error);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void clearLastSiteName() {
        // Only the description is cleared; the typed value and the stored result stay.
        mItemLastSite.getItem().setDesc("");
        mItemLastSite.update();
    }

    @Override
    public void setLastSiteInfo(TSiteInfo siteInfo) {
        // The result keeps the TSiteInfo object and the description shows its name, while the
        // typed value is left as entered.
        mItemLastSite.getItem().setResult(siteInfo);
        mItemLastSite.getItem().setDesc(siteInfo.getName());
        mItemLastSite.update();
    }

    @Override
    public void setLastSiteNextFocus() {
        // Focus moves to the car sign row only when that row is shown, and otherwise to the bill
        // code.
        if (mItemCarSign.getItem().isShow()) {
            mItemCarSign.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void clearDestinationName() {
        mItemDestination.getItem().setValue("").setDesc("");
        mItemDestination.update();
    }

    @Override
    public void setDestinationInfo(TSiteInfo siteInfo) {
        mItemDestination.getItem().setResult(siteInfo);
        // The value is replaced by the site's code, since the destination row cannot be typed
        // into.
        mItemDestination.getItem().setValue(siteInfo.getCode()).setDesc(siteInfo.getName());
        mItemDestination.update();
    }

    @Override
    public void setDestinationNextFocus() {
        if (mItemCarSign.getItem().isShow()) {
            mItemCarSign.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void setCarSignResult(String carSign) {
        // Only the model is changed here; update() is not called, so nothing is redrawn.
        mItemCarSign.getItem().setResult(carSign);
    }

    @Override
    public void setCarSignNextFocus() {
        mItemBillCode.setFocus();
    }

    @Override
    public void clearWeightValue() {
        mItemWeight.getItem().setValue(null);
        mItemWeight.update();
    }

    @Override
    public void setWeightResult(Double weight) {
        // A null weight clears the field, and any other value is shown through String.valueOf.
        if (weight == null) {
            mItemWeight.getItem().setValue(null);
        } else {
            mItemWeight.getItem().setValue(String.valueOf(weight));
        }
        mItemWeight.update();
    }

    @Override
    public void setWeightNextFocus() {
        mItemBillCode.setFocus();
    }

    @Override
    public void clearBillCodeValue() {
        // Empties the row for the next scan: the value becomes an empty string and the result
        // becomes null.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setBillCodeResult(String billCode) {
        // Like setCarSignResult, this sets only the result and does not redraw the row.
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public void showVolumeWeight(String volumeWeight) {
        mItemVolumeWeight.getItem().setValue(volumeWeight);
        mItemVolumeWeight.update();
    }

    @Override
    public void cleanVolumeWeight() {
        mItemVolumeWeight.getItem().setValue(null);
        mItemVolumeWeight.update();
    }

    @Override
    public String getWeightValue() {
        // Returns the raw text of the field, which can be null or empty.
        return mItemWeight.getItem().getValue();
    }

    @Override
    public void showWeightOutDialog() {
        // The warning ring plays before the dialog opens. Only the "录入" button goes on, and it
        // runs createRecord on the thread pool instead of the UI thread. Cancel does nothing
        // further.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", null)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPoint;

                    {
                        Factory factory = new Factory("ScanFragment.java", getClass());
                        clickPoint = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanFragment$15",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 658);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPoint, this, this, dialog, Conversions.intObject(which));
                        try {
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
        // A single OK button with no listener, so confirming only closes the dialog.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("重量不能为0，请称重")
                .setPositiveButton("确定", null));
    }

    @Override
    public void add(TUploadPool t) {
        // The record is handed to the controller's postAdd.
        getController().postAdd(t);
    }

    @Override
    public void updateScanCount(int count) {
        // The count is added to the current total, so a negative count lowers it.
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + count);
        mItemScanTools.update();
    }

    @Override
    public void showScanStarBill() {
        RingManager.getInstance().play(RingManager.TYPE_STAR_BILL);
    }

    @Override
    public int getFunctionType() {
        // The key that the list factories and the header use.
        return FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
