/*
 * Drives the branch send-car scan screen, made of six rows: next station, route, car number,
 * trailer, car sign and a counter. The rows are built in getScanUIBuilder and bound by index in
 * onUICreate, so the two must keep the same order. Input completions go to the presenter, which
 * answers through the View methods here to fill results, clear rows, show dialogs or add scan
 * records. Each dialog button and the completion step first build an AspectJ join point and hand
 * it to ViewClickAOP, AlertDialogAOP or ScanAOP. Completion runs only through ScanAOP, which calls
 * back into onComplete_aroundBody0, and mCountedIds ties the counter to records added on this
 * screen.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteBranchSendCarConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(BranchSendCarPresenter.class)
public class BranchSendCarFragment extends AbsScanFragmentV1 implements BranchSendCarContract.View {

    // 切面织入所需的连接点静态信息
    private static JoinPoint.StaticPart sOnCompletePart;
    private static JoinPoint.StaticPart sCancelTrailerClickPart;
    private static JoinPoint.StaticPart sConfirmTrailerClickPart;
    private static JoinPoint.StaticPart sDeleteLinkClickPart;
    private static JoinPoint.StaticPart sSelectLinkClickPart;
    private static JoinPoint.StaticPart sDeleteRecordClickPart;

    // 下一站
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    // 线路
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemCarLink;
    // 车牌号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCar;
    // 车挂号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemTrailer;
    // 车签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    // 扫描统计
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Set in initView and read by every input callback and dialog listener below, so none of them
     * may fire before initView has run.
     */
    private BranchSendCarContract.Presenter mPresenter;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, before any instance exists. Each static part holds a
     * signature built from modifiers, method name, declaring type, colon-separated parameter types
     * and names, exceptions and return type, which the aspects later read from the join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BranchSendCarFragment.java", BranchSendCarFragment.class);
        // Parameter lists are empty because onComplete takes no arguments, so its makeJP call
        // passes only this as both this and target.
        sOnCompletePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment",
                        "", "", "", "void"), 485);
        // The dialog signatures describe onClick(DialogInterface, int), and the type and name
        // lists pair up by position: dialog with DialogInterface and which with int.
        sCancelTrailerClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment$2",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 157);
        sConfirmTrailerClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 163);
        // Unlike the dialog signatures, this one describes View.OnClickListener.onClick with a
        // single View parameter, which matches the route row's delete button.
        sDeleteLinkClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment$7",
                        "android.view.View", "v", "", "void"), 254);
        sSelectLinkClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment$11",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 402);
        sDeleteRecordClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarFragment$12",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 452);
    }

    @Override
    protected void initView(View contentView) {
        // The base setup runs first, and only then is the presenter taken from the MVP container
        // declared by the @MVP annotation above.
        super.initView(contentView);
        mPresenter = getMvp().getPresenter(BranchSendCarContract.Presenter.class);
    }

    /**
     * 简单列表
     */
    @Override
    public String[] setupItemSimpleHeader() {
        // Header and row columns both come from factories keyed by the same function type, so the
        // two stay aligned.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    /**
     * 简单列表
     */
    @Override
    public String[] setupItemSimple(TUploadPool tup) {
        return ScanSimpleFactory.create(tup, getFunctionType());
    }

    /**
     * 详细列表
     */
    @Override
    public ScanListDetail setupItemDetail(TUploadPool tup) {
        ScanListDetail detail = new ScanListDetail();
        // Detail entries are built from the same function type and appended to a fresh list for
        // each record.
        detail.addAll(ScanDetailFactory.create(tup, getFunctionType()));
        return detail;
    }

    @Override
    public void onUICreate() {
        // Indexes 0 to 5 follow the add order in getScanUIBuilder: next station, route, car,
        // trailer, car sign, tools. Reordering the builder without changing these would bind the
        // wrong rows.
        mItemNextSite = getController().getItemUpdate(0);
        mItemCarLink = getController().getItemUpdate(1);
        mItemCar = getController().getItemUpdate(2);
        mItemTrailer = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume() {

        // The config is read on every resume, so a change to showCarSign takes effect when the
        // screen returns.
        SiteBranchSendCarConfig config = TinySet.get(SiteBranchSendCarConfig.class);

        // On each resume the trailer row is hidden and emptied before any action is assigned; it
        // becomes visible again only through showTrailer(true).
        showTrailer(false);
        clearTrailer();

        // Whichever input ends the flow gets action 6 and the others 5; when it is the car number,
        // its own add button is shown too.
        if (config.showCarSign) {
            showCarSign(true);
            showCarDoneButton(false);
            setCarCodeAction(5);
            setCarSignAction(6);
        } else {
            showCarSign(false);
            if(isShowTrailer()){
                showCarDoneButton(false);
                setCarCodeAction(5);
                setTrailerAction(6);
                setCarSignAction(5);
            }else{
                showCarDoneButton(true);
                setCarCodeAction(6);
                setTrailerAction(5);
                setCarSignAction(5);
            }
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        ScanUIBuilder builder = new ScanUIBuilder();
        // 下一站
        builder.add(new ScanInputEdit()
            .setName("下一站")
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setHint("请输入")
            .setFocus(true)
            .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                @Override
                public void complete(int action) {
                    // The raw typed value is passed together with the action, and the result comes
                    // back through setNextStationResult or the clearing methods of this View.
                    mPresenter.nextStationComplete(action, mItemNextSite.getItem().getValue());
                }
            }));

        // 线路
        builder.add(new ScanInputSelect()
            .setName("线    路")
            .setShowDeleteButton(true)
            .setDeleteButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener itself is both this and target, and the clicked view is the
                    // single argument; the click is reported before the route is cleared.
                    JoinPoint point = Factory.makeJP(sDeleteLinkClickPart, this, this, view);
                    ViewClickAOP.aspectOf().onViewClick(point);
                    // The index -1 resets the presenter's selection to none, which matches the
                    // emptied result and value on the row.
                    mPresenter.setLinksSelectPostion(-1);
                    mItemCarLink.getItem().setResult("");
                    mItemCarLink.getItem().setValue("");
                    mItemCarLink.update();
                }
            })
            .setClick(new OnInputClick<ScanInputSelect>() {
                @Override
                public void click(int position, ScanInputSelect item) {
                    // Tapping the row reopens the choice with the presenter's current list;
                    // selectCarLink returns at once when that list is null.
                    selectCarLink(mPresenter.getCarLinks());
                }
            }));

        // 车牌号
        builder.add(new ScanInputEdit()
            .setName("车牌号")
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setHint("请输入车条码")
            .setShowDoneButton(true)
            .setDoneButtonText("添加")
            // 完成
            .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                @Override
                public void complete(int action) {
                    // The argument order is value then action, the reverse of nextStationComplete.
                    mPresenter.carComplete(mItemCar.getItem().getValue(), action);

                }
            }));

        // 车挂号
        builder.add(new ScanInputEdit()
            .setName("车挂号")
            .setHint("请输入车挂条码")
            .setShow(false)
            .setShowDoneButton(true)
            .setDoneButtonText("添加")
            .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                @Override
                public void complete(int action) {
                    // The trailer's typed value goes to the presenter with the action of the key
                    // that ended the input.
                    mPresenter.trailerComplete(mItemTrailer.getItem().getValue(), action);
                }
            }));

        // 车签号
        builder.add(new ScanInputEdit()
            .setName("车签号")
            .setHint("请输入车签号")
            .setShowDoneButton(true)
            .setDoneButtonText("添加")
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                @Override
                public void complete(int action) {
                    // An empty car sign stops here with a toast and the warning ring, before any
                    // rule or repeat check.
                    if (TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                        setScanError("车签号不能为空");
                        return;
                    }
                    // The format rule from CheckRuleManager comes first, so a value that fails it
                    // never reaches the repeat check in checkCarSign.
                    if (CheckRuleManager.getInstance().checkCarSign(mItemCarSign.getItem().getValue())) {
                        checkCarSign(mItemCarSign.getItem().getValue(), action);
                    } else {
                        setScanError("车签号校验失败");
                    }
                }

            }));

        // 工具条
        builder.add(new ScanTools().setTip("(长按可删除未上传数据)"));

        return builder;
    }

    /**
     * Runs the car-sign repeat check through PostCheckManager with the code packed in a Post. When
     * the result reports success, a dialog is built from it; otherwise the typed value is copied
     * into the row result.
     */
    private void checkCarSign(String value,final int action) {

        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = value;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {

                @Override
                public void show() {

                }

                @Override
                public void dismiss() {

                }

                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }
            });

        } else {
            // The result is the typed String itself, the same way the car row stores its result.
            mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
            mItemCarSign.update();
        }
    }


    /**
     * 下一站校验错误
     */
    @Override
    public void nextStationInputError() {
        // Description and value are cleared, while any earlier result on the row stays as it was.
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.getItem().setValue("");
        mItemNextSite.update();
    }

    @Override
    public void cleanNextStationInput() {
        // This reuses the same clearing, then adds the warning ring and a fixed "site not found"
        // toast.
        nextStationInputError();
        setScanError();
        getController().showToast("未查询到站点信息");
    }

    /**
     * 设置下一站校验结果
     */
    @Override
    public void setNextStationResult(int action, TSiteInfo siteInfo) {
        // The site object itself is stored as the result, and its name becomes the description
        // shown beside the input.
        mItemNextSite.getItem().setResult(siteInfo);
        mItemNextSite.getItem().setDesc(siteInfo.getName());
        mItemNextSite.update();

        // Action 3 skips the success ring; every other action plays it.
        if (action != 3) {
            setScanSuccess();
        }

        // Any earlier route belonged to the previous station, so the selection and the row are
        // reset before routes are requested. Appending "" turns the id into a string, so an id of
        // 42 is sent as "42".
        mPresenter.setLinksSelectPostion(-1);
        mItemCarLink.getItem().setValue("").setResult("");
        mItemCarLink.update();
        mPresenter.queryCarLink(siteInfo.getId() + "");
    }

    @Override
    public void selectCarLink(String[] carLinks) {
        // A null list shows nothing, while an empty array falls into the dialog branch and shows a
        // dialog with no items.
        if (carLinks == null) {
            return;
        }

        // 只有一个线路
        if(carLinks.length == 1){
            // A single route is filled into both result and value with no dialog, and focus moves
            // on to the car number.
            mItemCarLink.getItem().setResult(carLinks[0]);
            mItemCarLink.getItem().setValue(carLinks[0]);
            mItemCarLink.update();
            mItemCar.setFocus();

          // 多个线路
        }else {
            getController().showDialog(
                    new AlertDialog.Builder(getContext())
                            .setItems(carLinks, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The item index is boxed with Conversions.intObject so that
                                    // it can travel in the join point's argument array.
                                    JoinPoint point = Factory.makeJP(sSelectLinkClickPart, this, this, dialog,
                                            Conversions.intObject(which));
                                    // The finally block lets the dialog aspect report even if the
                                    // presenter call or a row update throws.
                                    try {
                                        mPresenter.setLinksSelectPostion(which);
                                        // The listener captures carLinks, so which indexes the
                                        // same array the dialog lists; for example, tapping the
                                        // second item stores carLinks[1].
                                        mItemCarLink.getItem().setResult(carLinks[which]);
                                        mItemCarLink.getItem().setValue(carLinks[which]);
                                        mItemCarLink.update();

                                        mItemCar.setFocus();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                            .setTitle("请选择线路")
                            .setNegativeButton("取消", null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The controller is unlocked on every dismiss, whether the
                                    // dialog closed through an item, the cancel button or back.
                                    getController().unlock();
                                }
                            }));
        }

    }

    @Override
    public void cleanCarLink(String msg) {
        // This only shows the message and moves focus to the car row; the route row keeps its
        // value.
        getController().showToast(msg);
        mItemCar.setFocus();
    }

    @Override
    public void cleanCarInput(String msg) {
        // setValue returns the item, so the chained setDesc applies to the same row.
        mItemCar.getItem().setValue("").setDesc("");
        mItemCar.update();
        setScanError();
        getController().showToast(msg);
    }

    /**
     * 设置车牌号输入结果
     */
    @Override
    public void setCarResult(String result) {
        // The same string becomes both the result and the description.
        mItemCar.getItem().setResult(result).setDesc(result);
        mItemCar.update();
    }

    @Override
    public void showTrailer(boolean show) {
        mItemTrailer.getItem().setShow(show);
        mItemTrailer.update();
    }

    @Override
    public void showCarSign(boolean show) {
        // The done button follows visibility, so a hidden car-sign row never offers its add
        // button.
        mItemCarSign.getItem().setShow(show).setShowDoneButton(show);
        mItemCarSign.update();
    }

    @Override
    public boolean isShowCarSign() {
        // This reads the row's own flag, so it reflects the last showCarSign call made on resume.
        return mItemCarSign.getItem().isShow();
    }

    @Override
    public void setCarSignAction(int action) {
        mItemCarSign.getItem().setAction(action);
        mItemCarSign.update();
    }

    @Override
    public void moveFocusToCarSign() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void cleanTrailer() {
        // This resets to null, whereas clearTrailer resets to empty strings, so getTrailer()
        // returns null after this call.
        mItemTrailer.getItem()
                .setValue(null)
                .setDesc(null)
                .setResult(null);
        mItemTrailer.update();
    }

    @Override
    public void showTrailer(String trailerCode, String desc){
        // The result here is Boolean true rather than a string, and afterwards focus moves on to
        // the car sign.
        mItemTrailer.getItem()
                .setValue(trailerCode)
                .setDesc(desc)
                .setResult(true);
        mItemTrailer.update();
        moveFocusToCarSign();
    }

    @Override
    public void showCarDoneButton(boolean show) {
        mItemCar.getItem().setShowDoneButton(show);
        mItemCar.update();
    }

    @Override
    public void showTrailerDoneButton(boolean show) {
        mItemTrailer.getItem().setShowDoneButton(show);
        mItemTrailer.update();
    }

    @Override
    public int getCarCodeAction() {
        // This reads back the action last set by setCarCodeAction, either 5 or 6 as assigned on
        // resume.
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

    @Override
    public void showChoseTrailerDialog(final boolean isNeedCarSign, final TTruckInfo truckInfo, final int actionType) {
        // The warning ring plays as the question dialog opens.
        setScanError();

        // Both buttons hand back the same captured flag, truck and action, so the presenter
        // continues the same scan with either answer.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("车牌是牵引车头，是否捆绑车挂?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sCancelTrailerClickPart, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // The cancel path passes the same three values as confirm; only the
                            // presenter method differs.
                            mPresenter.cancerBundleTrailer(isNeedCarSign, truckInfo, actionType);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sConfirmTrailerClickPart, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            mPresenter.confirmBundleTrailer(isNeedCarSign,truckInfo, actionType);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));

    }

    /**
     * 长按事件
     *
     * @param position 列表位置
     * @param which    点击的位置
     */
    @Override
    public boolean onItemLongClick(final int position, final int which, final TUploadPool tup) {
        // The method always returns true after showing the dialog, so the long press counts as
        // consumed whether or not anything is deleted.
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage(String.format(Locale.CHINESE, "你确定要删除[车牌为：%s]的记录吗？", tup.getCarNum()))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                JoinPoint point = Factory.makeJP(sDeleteRecordClickPart, this, this, dialog,
                                        Conversions.intObject(id));
                                try {
                                    // Deletion happens only when the presenter reports no update
                                    // for the record's car sign; the counter is decremented only
                                    // together with an actual delete of a record counted here.
                                    if (!mPresenter.hasUpdate(tup.getCarSign())) {
                                        getController().delete(position, which);

                                        // Set.remove both tests for the id and forgets it, so
                                        // deleting the same id a second time cannot count down
                                        // again.
                                        if (mCountedIds.remove(tup.get_id())) {
                                            // The count drops by one, so a count of 3 becomes 2.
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

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in screen order, and the first incomplete one logs its name and stops
        // the check. The route row and the tools row are not checked.
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if (!mItemCar.complete()) {
            Log.e(TAG, "完成。。。mItemCar");
            return false;
        }

        if (!mItemTrailer.complete()) {
            Log.e(TAG, "完成。。。mItemTrailer");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }

        return true;
    }

    /**
     * 完成扫描的实际逻辑，由 ScanAOP 通过闭包调用
     */
    static final void onComplete_aroundBody0(BranchSendCarFragment fragment, JoinPoint point) {
        // Both the car row's value and its result are passed; the cast expects the String stored
        // by setCarResult, or null after a successful add has cleared it.
        fragment.mPresenter.complete(
                fragment.mItemCar.getItem().getValue(),
                (String) fragment.mItemCar.getItem().getResult(),
                fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // The join point carries no arguments, and a closure holding this and the join point
            // goes to ScanAOP. The presenter's complete runs only if the aspect proceeds through
            // that closure.
            JoinPoint point = Factory.makeJP(sOnCompletePart, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // 69648 为闭包与连接点的关联标志
            aop.onScanComplete(new BranchSendCarFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // rethrow throws the caught Throwable itself, so checked exceptions from the aspect
            // pass out unchanged; the throw keyword only satisfies Java's rules on method exits.
            throw rethrow(e);
        }
    }

    @Override
    public void showToast(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void showError(String err) {
        // The error message goes out as a toast and is followed by the warning ring.
        getController().showToast(err);
        setScanError();
    }

    @Override
    public void addScanRecordToList(TUploadPool tup, boolean repeat) {
        // The record is added to the list in both cases. A repeat keeps the inputs and plays the
        // repeat ring, while a new record is counted, clears the car, car-sign and trailer rows
        // for the next scan, and rings success.
        getController().postAdd(tup);
        if (repeat) {
            setScanRepeat();
        } else {
            // The id is remembered so a later delete of this row can count down; for example, two
            // new records raise the count from 0 to 2.
            mCountedIds.add(tup.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();

            mItemCar.getItem()
                    .setValue("")
                    .setResult(null)
                    .setDesc("");
            mItemCar.update();

            mItemCarSign.getItem()
                    .setValue("")
                    .setDesc("")
                    .setResult(null);
            mItemCarSign.update();

            // The trailer is reset with empty strings here, as clearTrailer does, rather than with
            // the nulls used by cleanTrailer.
            mItemTrailer.getItem()
                    .setValue("")
                    .setDesc("")
                    .setResult(null);
            mItemTrailer.update();

            setScanSuccess();
        }
    }

    private void setScanError() {
        // The warning ring plays with no toast; the overload below also shows a message.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanError(String msg) {
        getController().showToast(msg);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public boolean isShowTrailer() {
        // Visibility is read from the row, so it reflects the last showTrailer(boolean) call.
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
    public void clearTrailer() {
        mItemTrailer.getItem()
                .setValue("")
                .setDesc("")
                .setResult(null);
        mItemTrailer.update();
    }

    @Override
    public void moveFocusToTrailer() {
        mItemTrailer.getItem()
                .setFocus(true);
        mItemTrailer.update();
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public int getFunctionType() {
        // This one constant keys the header, row and detail factories and the completion call, so
        // all of them describe the same function.
        return FunctionType.Site.SITE_BRANCH_SEND_CAR;
    }

    /**
     * 原样抛出受检异常，绕过编译期检查
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets a checked Throwable leave a method that
        // declares none. The cast is erased at runtime, so the original object is thrown, and the
        // RuntimeException return type is never actually returned.
        throw (T) thrown;
    }
}
