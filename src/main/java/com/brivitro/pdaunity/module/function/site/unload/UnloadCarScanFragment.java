/*
 * Drives a site unloading scan screen: the operator fills in an area code, a plate or trailer
 * code, a remaining-capacity number and a seal number. Each field's completion callback hands the
 * typed value to the presenter, which answers through the View methods here to set descriptions,
 * results, focus, sounds and dialogs. Scanned records are grouped into rows keyed by trailer name
 * or car number, and each row can lose one seal at a time or be finished as a whole. The
 * inner-schedule setting picks the starting layout, and showMaxVolume and dismissMaxVolume switch
 * between the add-car layout and the remain-and-seal layout at runtime. A counter in the tools
 * item goes up and down as records are added and deleted.
 */
package com.brivitro.pdaunity.module.function.site.unload;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.AbsMergeDisplayScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeDisplayScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteUnloadScanConfig;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@MVP(UnloadCarScanPresenter.class)
public class UnloadCarScanFragment extends AbsMergeDisplayScanFragmentV1 implements UnloadCarScanContract.View {

    /**
     * Handles to the five UI items, filled in onUICreate; the completion callbacks and the View
     * methods go through them to read values and to push changes with update().
     */
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit> mItemAreaCode;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit> mItemSurplus;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    private UnloadCarScanContract.Presenter mPresenter;

    /**
     * Read once from settings in onContinueCreate and passed to the presenter; getScanUIBuilder
     * uses it to decide which fields start visible.
     */
    private boolean needInnerSchedule = false;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Every field callback and dialog action below forwards to this presenter.
        mPresenter = getMvp().getPresenter(UnloadCarScanContract.Presenter.class);
        //是否需要内部调度
        needInnerSchedule = TinySet.get(FunctionCheckSwitch.class).inner_schedule;
        // The presenter gets the same flag, so it and the view work from one setting.
        mPresenter.setNeedInnerSchedule(needInnerSchedule);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // needInnerSchedule decides the starting layout. When it is true, the car-code field gets
        // an "添加" done button and the remain and car-sign fields start hidden. The area-code field
        // shows only with inner scheduling and the 区位码 scan item chosen.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("区位码")
                        .setHint("请输入区位码")
                        .setFocus(true)
                        .setShow(needInnerSchedule && TinySet.get(SiteUnloadScanConfig.class).showAreaCode)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Each callback reads the current text through its handle and
                                // passes it on with the IME action that ended input; the handles
                                // stay null until onUICreate runs.
                                mPresenter.areaCodeComplete(mItemAreaCode.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车    牌")
                        .setHint("输车牌或车挂")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setShowDoneButton(needInnerSchedule)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                mPresenter.carCodeComplete(mItemCarCode.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit().setName("剩余仓").setHint("请输入不大于荷载的数字")
                        .setDesc("荷载")
                        .setValue("0")
                        .setShow(!needInnerSchedule)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The remain field starts at "0" and accepts digits only;
                                // setMaxVolume later appends the capacity to its 荷载 label.
                                mPresenter.remainComplete(mItemSurplus.getItem().getValue(), action);
                            }
                        }))

                .add(new ScanInputEdit().setName("车    签")
                        .setHint("请输入车签号")
                        .setFocus(true)
                        .setShow(!needInnerSchedule)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The seal field is numeric and ends input with IME_ACTION_DONE,
                                // making it the last input of the remain-and-seal layout.
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // The indices 0 to 4 follow the order of the add calls in getScanUIBuilder, so adding or
        // reordering an item there means shifting these too.
        mItemAreaCode = getController().getItemUpdate(0);
        mItemCarCode = getController().getItemUpdate(1);
        mItemSurplus = getController().getItemUpdate(2);
        mItemCarSign = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);
    }

    @Override
    public void onUIResume() {
        String bind_result = (String) ZRouter.getInstance().getBundle().get("bind_result");
        // Only the exact string "success" triggers bindSuccess; a missing or different value does
        // nothing.
        if (bind_result != null && TextUtils.equals(bind_result, "success")) mPresenter.bindSuccess();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Taken before the car-code field is completed, so a change caused by that completion can
        // be detected further down.
        boolean show_done_button = mItemCarCode.getItem().isShowDoneButton();

        if (!mItemAreaCode.complete()) {
            Log.e(TAG, "完成。。。mItemAreaCode");
            return false;
        }

        if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        }

        // Completion alone is not enough: the car-code item's result must also be true, as set by
        // showCarCodeResult or choiceLineType.
        if (!(boolean) mItemCarCode.getItem().getResult()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        }

        // Example: in inner-schedule mode the button was shown (true); if completing the car code
        // hid it, as showMaxVolume does, the button now reads false. This branch then moves focus
        // to the remain field, plays the success sound and returns false before the remain and
        // seal fields, which were only just shown, are checked.
        if (show_done_button && !mItemCarCode.getItem().isShowDoneButton()) {
            //如果是添加车的逻辑，不需要走后续校验
            setMaxVolumeFocus();
            //震响数据也在提示
            showScanSuccess();
            return false;
        }

        // The remain and seal items must both complete before the check passes.
        if (!mItemSurplus.complete()) {
            Log.e(TAG, "完成。。。mItemSurplus");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        mPresenter.onComplete();
    }

    @Override
    public boolean onItemLongClick(final int position, final int index, final MergeItem data) {
        //同车签 删除
        if (data.data.size() == 1) {
            // A row with one record gets a yes/no confirmation; a row with several lists their
            // seal numbers so that one can be picked.
            singleDelete(data.data.get(0), position, index);
        } else {
            multiDelete(data, position, index);
        }
        return true;
    }

    //多删除
    private void multiDelete(final MergeItem data, final int position, final int index) {
        // The dialog items are the seal numbers in record order, so the clicked index which also
        // indexes data.data.
        final String[] carSignToR = new String[data.data.size()];
        for (int i = 0; i < data.data.size(); i++) {
            carSignToR[i] = data.data.get(i).getCarSign();
        }
        new AlertDialog.Builder(getContext())
                .setItems(carSignToR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A copy is built so the row can be rebuilt without the deleted record.
                        // Example: records [A, B, C]; picking B deletes it through the presenter,
                        // leaves [A, C], and a new MergeItem with the same key replaces the row at
                        // position and index.
                        List<TUploadPool> records = new ArrayList<>();
                        records.addAll(data.data);
                        // Nothing changes on screen or in the counter unless the presenter reports
                        // that the delete succeeded.
                        if (mPresenter.delete(data.data.get(which))) {
                            records.remove(which);
                            decrementCount();
                            final MergeItem mergeItem = new MergeItem();
                            mergeItem.addData(records);
                            mergeItem.setKey(data.getKey());
                            update(mergeItem, position, index);
                        }
                    }
                }).setTitle("请选择要删除的车签")
                .setNegativeButton("取消", null)
                .show();
    }

    //单删除 车签
    public void singleDelete(final TUploadPool record, final int position, final int index) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车签为：%s]的记录吗？", record.getCarSign()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPresenter.delete(record)) {
                            // For a one-record row the whole entry at position and index is
                            // removed from the controller instead of rebuilt, and the counter
                            // drops by one.
                            getController().delete(position, index);
                            decrementCount();
                        }
                    }
                })
                .show();
    }

    //完成单个车
    @Override
    public void onItemButtonClick(final int position, final int index, final MergeItem data) {
        Log.d(TAG, "position:  " + position + "index" + index);
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("你确定要完成卸车吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing is left to the presenter, which receives the row's position,
                        // index and data; choosing cancel does nothing.
                        mPresenter.unloadFinish(position, index, data);
                    }
                }).show();
    }

    @Override
    public void update(MergeItem mergeItem, int position, int index) {
        // Row updates and additions are posted through the controller rather than applied to the
        // list here.
        getController().postUpdate(mergeItem, position, index);
    }

    @Override
    public void showAreaCodeResult(TAreaCodeInfo data) {
        // The unload port name is shown as the field description, and the whole area-code record
        // is kept as the item's result.
        mItemAreaCode.getItem().setDesc(data.getUnloadPortName()).setResult(data);
        mItemAreaCode.update();
    }

    @Override
    public void setCarCodeFocus() {
        mItemCarCode.setFocus();
    }

    @Override
    public boolean isAreaCodeShow() {
        return mItemAreaCode.getItem().isShow();
    }

    @Override
    public void clearAreaCode() {
        mItemAreaCode.getItem().setValue("").setDesc("");
        mItemAreaCode.update();
    }

    @Override
    public void addRecordSuccess() {
        // When the seal field is visible, only it is cleared, so the same car stays entered for
        // the next seal; otherwise the car code itself is cleared for the next car.
        if (mItemCarSign.getItem().isShow()) {
            mItemCarSign.getItem().setValue("").setResult(null);
            mItemCarSign.update();
        } else {
            mItemCarCode.getItem().setValue("").setDesc("").setResult(null);
            mItemCarCode.update();
        }
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public List<List<String>> setupItemSimple(MergeItem mergeItem) {
        return ScanSimpleFactory.create(mergeItem, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(MergeItem mergeItem) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(mergeItem, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public String getGroupKey(TUploadPool record) {
        String key;
        // A non-empty trailer name wins; otherwise the car number is the key. Example: a record
        // with trailer name "T1" and car number "C9" groups under "T1", while one with an empty
        // trailer name groups under "C9".
        if (TextUtils.isNotEmpty(record.getTailName())) {
            //车牌 TailName
            key = record.getTailName();
        } else {
            //车辆code GetCarNum
            key = record.getCarNum();
        }
        Log.d(TAG, "key:" + key + "getCarNum" + record.getCarNum() + "getTailName" + record.getTailName());
        return key;
    }

    @Override
    public boolean setupItemSimpleButtonShowState(MergeItem mergeItem) {
        // The result is true when at least one record has unload state 0, and false when every
        // record has another state or the row is empty. Example: states [1, 0] give true, and [1,
        // 1] give false.
        boolean state = true;
        for (TUploadPool uploadPool : mergeItem.data) {
            if (uploadPool.getUnLoadCarState() == 0) {
                state = false;
                break;
            }
        }
        //需要反过来
        return !state;
    }

    @Override
    public void incrementCount() {
        // Reads the tools item's current count and writes it back plus one; decrementCount does
        // the same minus one after a confirmed delete.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void showScanError(String message) {
        // A null or empty message skips the toast, but the warning sound always plays.
        if (!TextUtils.isEmpty(message)) getController().showToast(message);
        showScanError();
    }

    private void showScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void showScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void add(MergeItem mergeItem) {
        getController().postAdd(mergeItem);
    }

    @Override
    public boolean isCarSignShow() {
        return mItemCarSign.getItem().isShow();
    }

    @Override
    public void showCarCodeResult(String carTypeName, Boolean result) {
        mItemCarCode.getItem().setDesc(carTypeName).setResult(result);
        mItemCarCode.update();
    }

    @Override
    public void clearCarCode() {
        mItemCarCode.getItem().setDesc("").setValue("");
        mItemCarCode.update();
    }

    @Override
    public void showMaxVolume() {
        //显示荷载
        mItemSurplus.getItem().setValue("0").setShow(true);
        mItemSurplus.update();
        mItemCarCode.getItem().setAction(EditorInfo.IME_ACTION_NEXT).setShowDoneButton(false);
        mItemCarCode.update();
        mItemCarSign.getItem().setShow(true);
        mItemCarSign.update();
    }

    @Override
    public void setMaxVolume(String maxVolume) {
        // Example: null or "0" leaves the label as plain 荷载, while "15" gives 荷载15.
        if (maxVolume == null || "0".equals(maxVolume)) {
            mItemSurplus.getItem().setDesc("荷载");
        } else {
            mItemSurplus.getItem().setDesc("荷载" + maxVolume);
        }
        mItemSurplus.update();
    }

    @Override
    public void setMaxVolumeFocus() {
        // Focus moves only while the remain field is visible, so in the add-car layout this call
        // does nothing.
        if (mItemSurplus.getItem().isShow()) {
            mItemSurplus.getItem().setFocus(true);
            mItemSurplus.update();
        }
    }

    @Override
    public void showRemain(String remain) {
        // Marks the remain value as accepted by setting the result to true.
        mItemSurplus.getItem().setValue(remain).setResult(true);
        mItemSurplus.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void showCarSignUseDialog(String signNumber) {
        // The repeat sound plays, and the dialog cannot be cancelled; confirming it empties the
        // seal field for a new entry.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", signNumber))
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
    public void setCarSignResult(String value) {
        // Stores the field's current text as its result; no update() call follows here.
        mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
    }


    @Override
    public void choiceLineType() {
        // The car code is marked as accepted before anything else. Index 0 hides the remain and
        // seal fields and completes all items at once; any other index shows them and focuses the
        // remain field. Cancel sets the car-code result back to null.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(mPresenter.getCarType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarCode.getItem().setResult(true);
                        mItemCarCode.update();
                        if (which == 0) {
                            dismissMaxVolume();
                            getController().completeAll();
                        } else {
                            showMaxVolume();
                            setMaxVolumeFocus();


                        }
                    }
                }).setTitle("请选择车辆类型")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarCode.getItem().setResult(null);
                        mItemCarCode.update();
                    }
                }));
    }

    @Override
    public void dismissMaxVolume() {
        //隐藏输入框
        mItemSurplus.getItem().setValue("0").setDesc("荷载").setShow(false);
        mItemSurplus.update();

        // The car code regains its 添加 button and finishes with IME_ACTION_DONE, restoring the
        // add-car layout.
        mItemCarCode.getItem().setShowDoneButton(true).setAction(EditorInfo.IME_ACTION_DONE);
        mItemCarCode.update();

        mItemCarSign.getItem().setValue("").setShow(false);
        mItemCarSign.update();
    }

    public void choiceCarType() {
        // Unlike choiceLineType, this does not set the car-code result. Index 0 switches to the
        // add-car layout, refocuses the car code and clears its description and result; any other
        // index shows the remain and seal fields. Either way the presenter is told which branch
        // the operator picked and that the car type no longer needs checking; cancel does nothing.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(mPresenter.getCarType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dismissMaxVolume();
                            mItemCarCode.getItem().setFocus(true).setDesc("").setResult(null);
                            mItemCarCode.update();
                            mPresenter.setPeopleClickBranch(true);
                        } else {
                            showMaxVolume();
                            mPresenter.setPeopleClickBranch(false);
                        }
                        mPresenter.setNeedCheckCarType(false);
                    }
                }).setTitle("请选择车辆类型")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));
    }

    @Override
    public int getFunctionType() {
        // Passed to the header, simple-row and detail factories above, which build the list
        // columns for this function type.
        return FunctionType.Site.UNLOAD_CAR_SACN;
    }

    @Override
    public String setupItemSimpleButtonText() {
        return "完成卸车";
    }
}
