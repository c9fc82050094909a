/*
 * Runs the center unloading scan screen: it builds seven rows, hands each completed entry to the
 * presenter, and offers view methods that the presenter calls back to show results, move focus,
 * show or hide rows and play tones. Two switches read at creation, inner scheduling and send-car
 * checking, decide which rows start visible, and both are also passed to the presenter. Rows are
 * fetched by position once the UI exists, so the builder order and the indexes in onUICreate must
 * stay in step. Scanned records are grouped into merged list rows keyed by trailer name or car
 * number. The user can delete these rows by long press or close them with a finish-unloading
 * button, while a counter row is raised through incrementCount and lowered after each successful
 * delete.
 */
package com.brivitro.pdaunity.module.function.center.unload;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterUnloadScanConfig;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 中心卸车Fragment
 */

@MVP(UnloadCarScanPresenter.class)
public class UnloadCarScanFragment extends AbsMergeDisplayScanFragmentV1
        implements UnloadCarScanContract.View {

    /**
     * Handles for the rows built in getScanUIBuilder, filled by index in onUICreate; the code
     * changes a row through getItem() setters and then calls update() to redraw it.
     */
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemAreaCode;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemLastSite;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemCarCode;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemCarHead;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemSurplus;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanInputEdit>  mItemCarSign;
    private MergeDisplayScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Obtained in onContinueCreate; every input completion, delete and finish action in this class
     * goes through it.
     */
    private UnloadCarScanContract.Presenter mPresenter;
    /**
     * Also picks the starting layout: when true the builder shows area code and the car code add
     * button, when false it shows surplus and car sign.
     */
    private boolean needInnerSchedule; // 是否需要进行区位码操作
    private boolean checkSendCar; // 是否校验发件车

    @Override
    protected void onContinueCreate(Bundle saveInstanceState) {
        // Both switches are read once per creation and passed to the presenter so that view and
        // presenter work in the same mode; getScanUIBuilder reads needInnerSchedule, so its value
        // when the builder runs sets the rows' first visibility.
        super.onContinueCreate(saveInstanceState);
        mPresenter = getMvp().getPresenter(UnloadCarScanContract.Presenter.class);
        needInnerSchedule = TinySet.get(FunctionCheckSwitch.class).inner_schedule;
        mPresenter.setNeedInnerSchedule(needInnerSchedule);
        checkSendCar = TinySet.get(FunctionCheckSwitch.class).unload_check_send_car;
        mPresenter.setCheckSendCar(checkSendCar);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of add calls is the index order used in onUICreate: 0 area code, 1 last site,
        // 2 car code, 3 car head, 4 surplus, 5 car sign, 6 tools; inserting or moving a row shifts
        // every later index.
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("区位码")
                                        .setHint("请输入区位码")
                                        .setFocus(true)
                                        .setShow(needInnerSchedule)
                                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                            @Override
                                            public void complete(int type) {
                                                // Passes the typed value and the completion type
                                                // reported by the input to the presenter.
                                                mPresenter.areaCodeComplete(mItemAreaCode.getItem().getValue(), type );
                                            }
                                        })
                )
                .add(new ScanInputEdit().setName("上一站")
                                        .setHint("请输入")
                                        .setFocus(true)
                                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                            @Override
                                            public void complete(int type) {
                                                String value = mItemLastSite.getItem().getValue();
                                                // An empty previous station stops here with a
                                                // warning tone and a toast, so checkStation is only
                                                // called with a non-empty value.
                                                if (TextUtils.isEmpty(value)) {
                                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                                    getController().showToast("请输入上一站");
                                                    return;
                                                }
                                                Log.d(TAG, " 上一站 = " + mItemLastSite.getItem().getValue());
                                                mPresenter.checkStation(mItemLastSite.getItem().getValue());
                                            }
                                        })
                )
                .add(new ScanInputEdit().setName("车    牌")
                                        .setHint("输车牌或车挂")
                                        .setFocus(true)
                                        .setAction(EditorInfo.IME_ACTION_NEXT)
                                        .setShowDoneButton(needInnerSchedule)
                                        .setDoneButtonText("添加")
                                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                            @Override
                                            public void complete(int type) {
                                                // The plate or trailer goes to the presenter;
                                                // showCarCodeResult, choiceLineType and
                                                // choiceCarType are the view methods in this class
                                                // that set this row's result.
                                                mPresenter.carCodeComplete(mItemCarCode.getItem().getValue(), type);
                                            }
                                        })
                )
                .add(new ScanInputEdit().setName("车    头")
                                        .setHint("输牵引车头")
                                        .setFocus(true)
                                        .setAction(EditorInfo.IME_ACTION_NEXT)
                                        .setShow(false)
                                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                            @Override
                                            public void complete(int type) {
                                                // Car head starts hidden; showCarHead and
                                                // showCarCodeResult decide when it appears or is
                                                // cleared.
                                                mPresenter.carHeadComplete(mItemCarHead.getItem().getValue(), type);
                                            }
                                        })
                )
                .add(new ScanInputEdit().setName("剩余仓")
                                        .setHint("请输入不大于荷载的数字")
                                        .setDesc("荷载")
                                        .setValue("0")
                                        .setShow(!needInnerSchedule)
                                        .setAction(EditorInfo.IME_ACTION_NEXT)
                                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                                        .setFocus(true)
                                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                            @Override
                                            public void complete(int type) {
                                                // Surplus starts at "0" with desc "荷载"; setMaxVolume
                                                // appends the load figure to that desc and
                                                // showRemain fills the value.
                                                mPresenter.remainComplete(mItemSurplus.getItem().getValue(), type);
                                            }
                                        })
                )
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
                                            public void complete(int type) {
                                                // Car sign takes numbers only, and its add button
                                                // lets the user submit several signs for one
                                                // vehicle.
                                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), type);
                                            }
                                        })
                )
                .add(new ScanTools()
                                    .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Indexes match the builder order above; a mismatch would bind a handle to the wrong row.
        mItemAreaCode    = getController().getItemUpdate(0);
        mItemLastSite = getController().getItemUpdate(1);
        mItemCarCode     = getController().getItemUpdate(2);
        mItemCarHead     = getController().getItemUpdate(3);
        mItemSurplus     = getController().getItemUpdate(4);
        mItemCarSign     = getController().getItemUpdate(5);
        mItemScanTools   = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        // Area code is shown only when both the inner scheduling switch and the screen config
        // allow it, re-evaluated on each resume.
        CenterUnloadScanConfig config = TinySet.get(CenterUnloadScanConfig.class);
        mItemAreaCode.getItem().setShow(needInnerSchedule && config.showAreaCode);
        mItemAreaCode.update();
        // Last site is re-read from config only while car sign is hidden; with car sign shown,
        // showMaxVolume has hidden last site, and resuming must not bring it back.
        if (!mItemCarSign.getItem().isShow()) {
            mItemLastSite.getItem().setShow(config.showLastSite);
            mItemLastSite.update();
        }
        // bind_result is read from the router's bundle on every resume; only the exact string
        // success triggers bindSuccess, and any other value or a missing key is ignored.
        String result = (String) ZRouter.getInstance().getBundle().get("bind_result");//获取指定的参数

        if(result!=null && TextUtils.equals(result, "success")){

            mPresenter.bindSuccess();

        }

    }

    @Override
    public boolean onCompleteResultCheck() {
        // Read before car code is completed, because completing it can lead to showMaxVolume,
        // which turns the done button off; comparing the value before and after detects that
        // switch.
        boolean isDoneButtonShow = mItemCarCode.getItem().isShowDoneButton();
        if (!mItemAreaCode.complete()) {
            Log.e(TAG, "完成。。。mItemAreaCode");
            return false;
        }
        if (!mItemLastSite.complete()) {
            Log.e(TAG, "完成。。。mItemLastSite");
            return false;
        }

        if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        }
        // Completing car code is not enough: its result must also have been set to true, as
        // choiceLineType does, or the check stops here.
        if (!((Boolean)mItemCarCode.getItem().getResult())) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;

        }
        // When the switch is detected, focus moves to surplus with a success tone and false is
        // returned, so the user fills surplus and car sign before the screen completes.
        if(isDoneButtonShow && !mItemCarCode.getItem().isShowDoneButton()){//手动输入签号的验证子挂的时候,最大载量可能弹出,跳过后续步骤
            setMaxVolumeFocus();
            showScanSuccess();
            return false;
        }
        if (!mItemSurplus.complete()) {
            Log.e(TAG, "完成。。。mItemSurplus");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        // Car head is required only while it is visible.
        if (mItemCarHead.getItem().isShow()) {
            if (!mItemCarHead.complete()) {
                Log.e(TAG, "完成。。。mItemCarHead");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onComplete() {
        mPresenter.onComplete();
    }

    @Override
    public boolean onItemLongClick(int position, int index, MergeItem record) {
        // A row holding one record gets a yes/no dialog and a row holding several gets a chooser
        // of car signs; returning true consumes the long press.
        if (record.data.size() == 1) {
            singleDelete(record.data.get(0), position, index);
        } else {
            multiDelete(record, position, index);
        }
        return true;
    }

    /**
     * 多选删除
     */
    private void multiDelete(final MergeItem item, final int position, final int index) {
        // Labels are built in data order, so the clicked index which is also the index into
        // item.data.
        String[] sign = new String[item.data.size()];
        for (int i = 0; i < item.data.size(); i++) {
            sign[i] = item.data.get(i).getCarSign();
        }
        new AlertDialog.Builder(getContext())
                .setItems(sign, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Works on a copy so item.data is untouched; on success the row is rebuilt
                        // from the copy minus the chosen record, keeps its key and is posted to
                        // the same position. Example: three signs, pick index 1, delete succeeds,
                        // the row is redrawn with the other two and the counter drops by one.
                        List<TUploadPool> delete = new ArrayList<>();
                        delete.addAll(item.data);
                        // If the presenter's delete returns false, neither the list nor the
                        // counter changes.
                        if (mPresenter.delete(item.data.get(which))) {
                            // which is an int, so this removes by position, the same position the
                            // presenter just deleted.
                            delete.remove(which);
                            decrementCount();
                            MergeItem update = new MergeItem();
                            update.addData(delete);
                            update.setKey(item.getKey());
                            update(update, position, index);
                        }
                    }
                })
                .setTitle("请选择要删除的车签")
                .setNegativeButton("取消", null).show();
    }

    /**
     * 删除
     */
    public void singleDelete(final TUploadPool record, final int position, final int index) {
        // Shows the record's car sign for confirmation; the list entry is removed and the counter
        // lowered only when the presenter reports that the delete succeeded.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车签为：%s]的记录吗？", record.getCarSign()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mPresenter.delete(record)) {
                            getController().delete(position, index);
                            decrementCount();
                        }
                    }
                }).show();
    }

    @Override
    public void onItemButtonClick(final int position, final int index, final MergeItem record) {
        Log.d(TAG, "position:  " + position + "index" + index);
        // After confirmation, the position, index and whole merged record go to the presenter's
        // unloadFinish; Cancel does nothing.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("你确定要完成卸车吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unloadFinish(position, index, record);
                    }
                }).show();
    }

    @Override
    public void update(MergeItem item, int position, int index) {
        // Replaces the merged row at position and index through the controller; multiDelete uses
        // it, and it is also part of the view contract.
        getController().postUpdate(item, position, index);
    }

    @Override
    public void showAreaCodeResult(TAreaCodeInfo info) {
        // The desc shows the unload port name, while the result keeps the whole area code record.
        mItemAreaCode.getItem().setDesc(info.getUnloadPortName()).setResult(info);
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
    public boolean isCarHeadShow() {
        return mItemCarHead.getItem().isShow();
    }

    @Override
    public void clearAreaCode() {
        mItemAreaCode.getItem().setValue("").setDesc("");
        mItemAreaCode.update();
    }

    @Override
    public void updateLastSite(TSiteInfo info) {
        // Stores the site record as the result, shows its name, moves focus on to car code and
        // plays the success tone.
        mItemLastSite.getItem().setResult(info);
        mItemLastSite.getItem().setDesc(info.getName());
        mItemLastSite.update();
        mItemCarCode.setFocus();
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void clearLastSite() {
        mItemLastSite.getItem().setDesc("");
        mItemLastSite.getItem().setValue("");
        mItemLastSite.update();
    }

    @Override
    public void showSiteNotUseDialog(StationCheck.Result result) {
        // Cannot be dismissed by back or an outside touch; the message shows the site as
        // code(name) and only the button closes it.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "%s(%s)已停用！", result.siteInfo.getCode(), result.siteInfo.getName()))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public boolean isLastSiteShow() {
        return mItemLastSite.getItem().isShow();
    }

    @Override
    public void showLastSite() {
        // Visibility follows the screen config, the same rule that dismissMaxVolume applies.
        mItemLastSite.getItem().setShow(TinySet.get(CenterUnloadScanConfig.class).showLastSite);
        mItemLastSite.update();
    }

    @Override
    public void addRecordSuccess() {
        // While car sign is shown, only the sign is cleared, so more signs can be added for the
        // same vehicle; otherwise the car code row is reset for the next vehicle.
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
        // The header, simple rows and detail all come from shared factories keyed by
        // getFunctionType.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public List<List<String>> setupItemSimple(MergeItem record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(MergeItem record) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public String setupItemSimpleButtonText() {
        return "完成卸车";
    }

    @Override
    public boolean setupItemSimpleButtonShowState(MergeItem record) {
        // 存在卸车状态为0的记录时显示按钮
        boolean unloadCarState = true;
        // Example: states 1, 0, 1 set the flag to false at the 0 and the loop stops, so the button
        // shows; all nonzero states or empty data leave it true and hide the button.
        for (TUploadPool pool : record.data) {
            if (pool.getUnLoadCarState() == 0) {
                unloadCarState = false;
                break;
            }
        }
        return !unloadCarState;
    }

    @Override
    public String getGroupKey(TUploadPool record) {
        String key = "";
        // Trailer name comes before car number, so records scanned with the same trailer share one
        // merged row even under different car numbers; an empty trailer name falls back to the car
        // number.
        if (TextUtils.isNotEmpty(record.getTailName())) {
            key = record.getTailName();
        } else {
            key = record.getCarNum();
        }
        Log.d(TAG,"key:" + key + "getCarNum" + record.getCarNum() + "getTailName" + record.getTailName());
        return key;
    }

    @Override
    public void incrementCount() {
        long count = mItemScanTools.getItem().getCount();
        // Pre-increment stores the old count plus one; for example 4 becomes 5 and the tools row
        // is redrawn.
        mItemScanTools.getItem().setCount(++count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // In this class it is called only after a delete that the presenter reported as
        // successful.
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(--count);
        mItemScanTools.update();
    }

    @Override
    public void showScanError(String msg) {
        // The toast is skipped for an empty message, but the warning tone always plays.
        if (!TextUtils.isEmpty(msg)) {
            getController().showToast(msg);
        }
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
    public void add(MergeItem item) {
        getController().postAdd(item);
    }

    @Override
    public int getFunctionType() {
        // This value selects the header, simple and detail layouts from the factories above.
        return FunctionType.Center.UNLOAD_CAR_SACN;
    }

    @Override
    public boolean isCarSignShow() {
        return mItemCarSign.getItem().isShow();
    }

    @Override
    public void showCarCodeResult(String desc, Boolean result) {
        // The desc and result come straight from the caller.
        mItemCarCode.getItem()
                     .setDesc(desc)
                     .setResult(result);
        mItemCarCode.update();
        // With send-car checking on, every new car code result clears and hides the car head,
        // clears the presenter's truck head and clears the car sign result, so data matched to a
        // previous car does not carry over.
        if(checkSendCar){//需要校验发件车
            mItemCarHead.getItem()
                    .setValue("")
                    .setDesc("")
                    .setResult(null)
                    .setShow(false);
            mItemCarHead.update();
            mPresenter.setTruckHeadInfo(null);
            mItemCarSign.getItem().setResult(null);
            mItemCarSign.update();
        }
    }

    @Override
    public void showCarHeadResult(TTruckInfo info) {
       // Shows the truck name and keeps the whole truck record as the head's result.
       mItemCarHead.getItem()
                   .setDesc(info.getName())
                   .setResult(info);
       mItemCarHead.update();
    }

    @Override
    public void clearCarCode() {
        // Clears the plate's text and desc so a new plate can be entered.
        mItemCarCode.getItem().setDesc("").setValue("");
        mItemCarCode.update();
    }

    @Override
    public void showMaxVolume() {
        // Switches to per-sign entry: surplus is shown at value 0, car code loses its add button
        // and moves on with Next, last site is hidden and car sign is shown; dismissMaxVolume
        // undoes each step.
        mItemSurplus.getItem()
                .setValue("0")
                .setShow(true);
        mItemSurplus.update();
        mItemCarCode.getItem()
                .setAction(EditorInfo.IME_ACTION_NEXT)
                .setShowDoneButton(false);
        mItemCarCode.update();
        mItemLastSite.getItem()
                .setShow(false);
        mItemLastSite.update();
        mItemCarSign.getItem().setShow(true);
        mItemCarSign.update();
    }

    @Override
    public void setMaxVolume(String remain) {
        // Example: null or "0" leaves the desc as "荷载", while "30" gives "荷载30".
        if (remain == null || "0".equals(remain)) {
            mItemSurplus.getItem().setDesc("荷载");
        } else {
            mItemSurplus.getItem().setDesc("荷载" + remain);
        }
        mItemSurplus.update();
    }

    @Override
    public void setMaxVolumeFocus() {
        // Does nothing while surplus is hidden, so it is harmless to call outside max volume mode.
        if (mItemSurplus.getItem().isShow()) {
            mItemSurplus.getItem().setFocus(true);
            mItemSurplus.update();
        }
    }

    @Override
    public void showRemain(String remain) {
        // Setting the result to true marks the surplus as accepted.
        mItemSurplus.getItem().setValue(remain).setResult(true);
        mItemSurplus.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void showCarHead(boolean isShow) {
        // Returns early when the state is already the requested one, which avoids a redundant
        // redraw.
        if (isShow == mItemCarHead.getItem().isShow()) return;
        mItemCarHead.getItem().setShow(isShow);
        mItemCarHead.update();
    }

    @Override
    public void setCarSignResult(String carSign) {
        // The result is the text currently in the car sign field.
        mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
    }

    @Override
    public void choiceLineType() {
        // Any chosen type marks car code as accepted; index 0 leaves max volume mode and completes
        // all rows at once, while any other index enters max volume mode and focuses surplus. The
        // dialog cannot be dismissed without a choice, and Cancel clears the car code result,
        // leaving the plate unaccepted.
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
                })
                .setTitle("请选择车辆类型")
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
        // Resets surplus completely, including its desc back to "荷载", so a load figure from
        // setMaxVolume does not survive; last site returns according to the config, and car sign
        // is cleared and hidden.
        mItemSurplus.getItem()
                .setValue("0")
                .setDesc("荷载")
                .setShow(false);
        mItemSurplus.update();
        mItemCarCode.getItem()
                .setShowDoneButton(true)
                .setAction(EditorInfo.IME_ACTION_DONE);
        mItemCarCode.update();
        mItemLastSite.getItem()
                .setShow(TinySet.get(CenterUnloadScanConfig.class).showLastSite);
        mItemLastSite.update();
        mItemCarSign.getItem().setValue("").setShow(false);
        mItemCarSign.update();
    }

    public void choiceCarType() {
        // Unlike choiceLineType, a pick here neither accepts car code nor completes the screen:
        // index 0 leaves max volume mode and sends focus back to car code with its desc and result
        // cleared, while other indexes enter max volume mode. Either way the presenter learns
        // which branch was picked and that the car type no longer needs checking; Cancel does
        // nothing, so those presenter flags keep their earlier values.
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
                })
                .setTitle("请选择车辆类型")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }));
    }
}
