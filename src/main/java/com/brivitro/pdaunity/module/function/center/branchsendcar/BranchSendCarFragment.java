/*
 * Runs a center-branch send-car scan screen: the operator enters the next site, picks a route,
 * scans a car barcode and, depending on configuration, a trailer and a car sign, and the resulting
 * upload-pool records are listed and counted. The fragment is the view half of an MVP pair: input
 * callbacks pass field values to the presenter, and the presenter calls back through the contract
 * methods here to fill results, clear fields, open dialogs and play rings. Six rows are built in
 * getScanUIBuilder and fetched back by position in onUICreate, so the builder order and the
 * indices 0 to 5 must stay in step. Configuration is read on every resume to decide which rows
 * show and which keyboard action each row uses. Newly accepted records raise the tools counter and
 * are remembered so that deleting them lowers it again.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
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
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterBranchSendCarConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@MVP({
        BranchSendCarPresenter.class
})
public class BranchSendCarFragment extends AbsScanFragmentV1 implements BranchSendCarContract.View {

    // Assigned in initView after super.initView has run; every input callback and dialog button
    // below reaches the presenter through this field, so they all rely on initView having come
    // first.
    private BranchSendCarContract.Presenter mPresenter;

    // Row handles, filled in onUICreate by each row's position in getScanUIBuilder. Throughout
    // this class a change to a handle's item is followed by update() on the same handle so the row
    // reflects it.
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCar;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemTrailer;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    // Route row at index 1. Its value and result both hold the chosen route text, while the
    // presenter keeps the chosen list position through setLinksSelectPostion, where -1 means
    // nothing is chosen.
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemCarLink;


    // This constant is passed to every factory below and to the presenter's complete call, so
    // header, rows, details and upload all use the same function type.
    @Override
    public int getFunctionType() {
        return FunctionType.Center.CENTER_BRANCH_SEND_CAR;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = getMvp().getPresenter(BranchSendCarContract.Presenter.class);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool bean) {
        return ScanSimpleFactory.create(bean, getFunctionType());
    }

    // Builds a fresh ScanListDetail per record and fills it with the factory's entries for this
    // function type.
    @Override
    public ScanListDetail setupItemDetail(TUploadPool bean) {
        ScanListDetail list = new ScanListDetail();
        list.addAll(ScanDetailFactory.create(bean, getFunctionType()));
        return list;
    }


    @Override
    public void onUICreate() {
        // The indices follow the order of the add calls in getScanUIBuilder: 0 next site, 1 route,
        // 2 car, 3 trailer, 4 car sign, 5 tools. Reordering the builder without changing these
        // would bind each handle to the wrong row.
        mItemNextSite = getController().getItemUpdate(0);
        mItemCarLink = getController().getItemUpdate(1);
        mItemCar = getController().getItemUpdate(2);
        mItemTrailer = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume() {
        // Read on every resume, so a configuration change made while the screen was away applies
        // when it returns.
        CenterBranchSendCarConfig config = TinySet.get(CenterBranchSendCarConfig.class);
        // The trailer row is hidden and emptied before the branches below, so every resume starts
        // with no trailer shown and no trailer value.
        showTrailer(false);
        clearTrailer();
        // With the car sign shown, the car field moves on with NEXT and the car sign ends input
        // with DONE; the car row's add button is hidden because the car sign row has its own.
        if (config.showCarSign) {
            showCarSign(true);
            showCarDoneButton(false);
            setCarCodeAction(EditorInfo.IME_ACTION_NEXT);
            setCarSignAction(EditorInfo.IME_ACTION_DONE);
        } else {
            showCarSign(false);
            // Without a car sign, the last visible field gets DONE: the trailer when it is shown,
            // otherwise the car field, which then also shows its add button.
            if (isShowTrailer()) {//显示了车挂
                showCarDoneButton(false);
                setCarCodeAction(EditorInfo.IME_ACTION_NEXT);
                setTrailerAction(EditorInfo.IME_ACTION_DONE);
                setCarSignAction(EditorInfo.IME_ACTION_NEXT);
            } else {//没显示车挂
                showCarDoneButton(true);
                setCarCodeAction(EditorInfo.IME_ACTION_DONE);
                setTrailerAction(EditorInfo.IME_ACTION_NEXT);
                setCarSignAction(EditorInfo.IME_ACTION_NEXT);
            }
        }
        /**
         * 车挂绑定返回
         */
        String result = (String) ZRouter.getInstance().getBundle().get("bind_result");
        if (result != null && TextUtils.equals(result, "success")) {
            mPresenter.bindSuccess();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of the add calls fixes the row positions that onUICreate reads.
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("下一站").setInputType(InputType.TYPE_CLASS_NUMBER).setHint("请输入").setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The presenter answers a next-site entry through
                                // setNextStationResult on a match or cleanNextStationInput when no
                                // site is found.
                                mPresenter.nextStationComplete(mItemNextSite.getItem().getValue());
                            }
                        }))
                .add(new ScanInputSelect().setName("线    路").setShowDeleteButton(true).setDeleteButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the route resets the presenter's position to -1 and empties
                        // both the shown value and the stored result, the same reset
                        // setNextStationResult performs.
                        mPresenter.setLinksSelectPostion(-1);
                        mItemCarLink.getItem().setResult("");
                        mItemCarLink.getItem().setValue("");
                        mItemCarLink.update();
                    }
                }).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int pos, ScanInputSelect item) {
                        // Uses the presenter's current route list; a null list makes selectCarLink
                        // return without showing anything.
                        selectCarLink(mPresenter.getCarLinks());
                    }
                }))
                .add(new ScanInputEdit().setName("车牌号").setInputType(InputType.TYPE_CLASS_NUMBER).setHint("请输入车条码").setShowDoneButton(true).setDoneButtonText("添加").setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        // Hands the presenter both the typed value and the keyboard action that
                        // ended the input.
                        mPresenter.carComplete(mItemCar.getItem().getValue(), action);
                    }
                }))
                .add(new ScanInputEdit().setName("车挂号").setHint("请输入车挂条码").setShow(false).setShowDoneButton(true).setDoneButtonText("添加").setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        mPresenter.trailerComplete(mItemTrailer.getItem().getValue(), action);
                    }
                }))
                .add(new ScanInputEdit().setName("车签号").setHint("请输入车签号").setShowDoneButton(true).setDoneButtonText("添加").setInputType(InputType.TYPE_CLASS_NUMBER).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        // An empty sign is rejected with a toast and warning ring before any rule
                        // check; a non-empty sign must pass CheckRuleManager's rule before the
                        // repeat check in checkCarSign runs.
                        if (TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                            setScanError("车签号不能为空");
                            return;
                        }
                        if (CheckRuleManager.getInstance().checkCarSign(mItemCarSign.getItem().getValue())) {//校验通过
                            checkCarSign(mItemCarSign.getItem().getValue(), action);
                        } else {//校验未通过
                            setScanError("车签号校验失败");
                        }
                    }
                }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));


    }


    // Runs the CAR_SIGN_REPEAT post check on the sign. When the result reports success, a dialog
    // shows it and the listener callbacks take no action; otherwise the typed sign is stored as
    // the row's result so the field counts as entered.
    private void checkCarSign(String sign, int action) {
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = sign;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {

                }

                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }

                @Override
                public void dismiss() {

                }
            });

        } else {
            mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
            mItemCarSign.update();
        }

    }

    // Empties the next-site value and description and calls updateBindPosition(false) before
    // redrawing; the stored result is left as it was.
    @Override
    public void nextStationInputError() {
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.getItem().setValue("");
        mPresenter.updateBindPosition(false);
        mItemNextSite.update();
    }

    // Same reset as nextStationInputError, plus a warning ring and a toast saying no site was
    // found.
    @Override
    public void cleanNextStationInput() {
        nextStationInputError();
        setScanError();
        getController().showToast("未查询到站点信息");
    }

    @Override
    public void setNextStationResult(TSiteInfo siteInfo) {
        mItemNextSite.getItem().setResult(siteInfo);
        mItemNextSite.getItem().setDesc(siteInfo.getName());
        mPresenter.updateBindPosition(false);
        mItemNextSite.update();
        setScanSuccess();

        mPresenter.setLinksSelectPostion(-1);
        mItemCarLink.getItem().setValue("").setResult("");
        mItemCarLink.update();
        mPresenter.queryCarLink(siteInfo.getId() + "");
    }

    @Override
    public void selectCarLink(String[] carLinks) {
        if (carLinks == null) {
            return;
        }
        if (carLinks.length == 1) {//只有一条
            mItemCarLink.getItem().setResult(carLinks[0]);
            mItemCarLink.getItem().setValue(carLinks[0]);
            mItemCarLink.update();
            mItemCar.setFocus();
        } else {
            // Picking an item records its position with the presenter, fills value and result with
            // that route and moves focus to the car field.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setItems(carLinks, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.setLinksSelectPostion(which);
                            mItemCarLink.getItem().setResult(carLinks[which]);
                            mItemCarLink.getItem().setValue(carLinks[which]);
                            mItemCarLink.update();
                            mItemCar.setFocus();
                        }
                    })
                    .setTitle("请选择线路")
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, whether by picking a route or pressing
                            // cancel, so the controller is unlocked either way.
                            getController().unlock();
                        }
                    })
            );
        }
    }

    @Override
    public void cleanCarLink(String errorMsg) {
        getController().showToast(errorMsg);
        mItemCar.setFocus();
    }

    @Override
    public void cleanCarInput(String errorMsg) {
        mItemCar.getItem().setValue("");
        mItemCar.getItem().setDesc("");
        mItemCar.update();
        setScanError();
        getController().showToast(errorMsg);

    }

    @Override
    public void setCarResult(String carNum) {
        mItemCar.getItem().setResult(carNum).setDesc(carNum);
        mItemCar.update();
    }

    @Override
    public boolean onItemLongClick(int pos, int index, TUploadPool item) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车牌为：%s]的记录吗？", item.getCarNum()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed only when hasUpdate reports false for the record's
                        // car sign; otherwise the confirmation closes without any change. The tool
                        // counter goes down by one when the removed row's record was counted here.
                        if (!mPresenter.hasUpdate(item.getCarSign())) {
                            getController().delete(pos, index);
                            if (mCountedIds.remove(item.get_id())) {
                                // Example: a count of 5 becomes 5L - 1L = 4 once a counted record
                                // is removed.
                                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1L);
                                mItemScanTools.update();
                            }
                        }
                    }
                }));
        return true;
    }

    @Override
    public boolean onCompleteResultCheck() {
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。" + "mItemNextSite");
            return false;
        }

        if (!mItemCar.complete()) {
            Log.e(TAG, "完成。。。" + "mItemCar");
            return false;
        }

        if (!mItemTrailer.complete()) {
            Log.e(TAG, "完成。。。" + "mItemTrailer");
            return false;
        }

        if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。" + "mItemCarSign");
            return false;
        }
        return true;
    }

    @Override
    public void showToast(String string) {
        getController().showToast(string);
    }

    @Override
    public void showError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void addScanRecordToList(TUploadPool entity, final boolean isRepeat) {
        getController().postAdd(entity);
        if (isRepeat) {
            setScanRepeat();
        } else {
            mCountedIds.add(entity.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();

            mItemCar.getItem().setValue("").setResult(null).setDesc("");
            mItemCar.update();

            mItemCarSign.getItem().setValue("").setDesc("").setResult(null);
            mItemCarSign.update();

            mItemTrailer.getItem().setValue("").setDesc("").setResult(null);
            mItemTrailer.update();
            setScanSuccess();
        }
    }

    @Override
    public void showTrailer(boolean isShow) {
        mItemTrailer.getItem().setShow(isShow);
        mItemTrailer.update();
    }

    @Override
    public void showCarSign(boolean isShow) {
        mItemCarSign.getItem().setShow(isShow).setShowDoneButton(isShow);
        mItemCarSign.update();
    }

    @Override
    public boolean isShowCarSign() {
        return mItemCarSign.getItem().isShow();
    }

    @Override
    public boolean isShowTrailer() {
        return mItemTrailer.getItem().isShow();
    }

    @Override
    public String getCarSign() {
        return mItemCarSign.getItem().getValue();
    }

    @Override
    public String getTrailer() {
        return mItemTrailer.getItem().getValue();
    }

    @Override
    public void cleanTrailer() {
        mItemTrailer.getItem().setValue(null).setDesc(null).setResult(null);
        mItemTrailer.update();
    }

    @Override
    public void clearTrailer() {
        mItemTrailer.getItem()
                .setValue("")
                .setDesc("")
                .setResult(null);
        mItemTrailer.update();
    }

    @Override
    public void showTrailer(String trailer, String trailerDesc) {
        mItemTrailer.getItem().setValue(trailer).setDesc(trailerDesc).setResult(Boolean.TRUE);
        mItemTrailer.update();
        moveFocusToCarSign();
    }

    @Override
    public void setCarSignAction(int action) {
        mItemCarSign.getItem().setAction(action);
        mItemCarSign.update();

    }

    @Override
    public void showCarDoneButton(boolean isShow) {
        mItemCar.getItem().setShowDoneButton(isShow);
        mItemCar.update();
    }

    @Override
    public void showTrailerDoneButton(boolean isShow) {
        mItemTrailer.getItem().setShowDoneButton(isShow);
        mItemTrailer.update();
    }

    @Override
    public void moveFocusToTrailer() {
        mItemTrailer.getItem().setFocus(true);
        mItemTrailer.update();
    }

    @Override
    public void moveFocusToCarSign() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public int getCarCodeAction() {
        return mItemCar.getItem().getAction();
    }

    @Override
    public void setCarCodeAction(int action) {
        mItemCar.getItem().setAction(action);
        mItemCar.update();
    }

    @Override
    public int getTrailerAction() {
        return mItemTrailer.getItem().getAction();
    }

    @Override
    public void setTrailerAction(int action) {
        mItemTrailer.getItem().setAction(action);
        mItemTrailer.update();
    }

    // Ring-only variant for cases where the caller shows its own message or none; the overload
    // below also shows a toast.
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanError(String errorMsg) {
        getController().showToast(errorMsg);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void showChoseTrailerDialog(boolean isNeedCarSign, TTruckInfo truckInfo, int actionType) {
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("车牌是牵引车头，是否捆绑车挂?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPresenter.cancerBundleTrailer(isNeedCarSign, truckInfo, actionType);
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPresenter.confirmBundleTrailer(isNeedCarSign, truckInfo, actionType);
                    }
                }));
    }

    @Override
    public void onComplete() {
        // The car result is set as plate text by setCarResult and cleared to null after a new
        // record is added; a null result casts to String as null.
        mPresenter.complete(mItemCar.getItem().getValue(), (String) mItemCar.getItem().getResult(), getFunctionType());
    }

}
