/*
 * Runs a waybill scan screen with six rows in this order: item type, shift, salesman (pickup
 * user), destination, bill code and a tools row with a counter. getScanUIBuilder declares the
 * rows, onUICreate takes an update handle for each row by position, and each completed input is
 * passed to the presenter. The presenter answers through the View callbacks further down, which
 * fill, clear or flag rows and play a sound. A final submit is checked by onCompleteResultCheck,
 * then onComplete sends it through ScanAOP before doComplete hands the row values to the
 * presenter. mCountedIds and the tools counter follow the records added on this screen so that
 * deletions can lower the count.
 */
package com.brivitro.pdaunity.module.function.site.kaola;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.KaolaAcceptConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The annotation names KaoLaPresenter; onContinueCreate obtains it through getMvp() as a
 * KaoLaContract.Presenter.
 */
@MVP(KaoLaPresenter.class)
public class KaoLaFragment extends AbsScanFragmentV1 implements KaoLaContract.View {
    // join point metadata for onComplete, handed to ScanAOP
    private static final JoinPoint.StaticPart COMPLETE_PART;

    static {
        // Built once when the class loads, so each onComplete call only has to create a fresh
        // JoinPoint from this shared static part.
        Factory factory = new Factory("KaoLaFragment.java", KaoLaFragment.class);
        COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete", "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment",
                        "", "", "", "void"), 227);
    }

    /**
     * Row handles are set in onUICreate from the builder's positions, and every callback below
     * reads them after that point. getItem() returns the row model and update() redraws the row.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPickupUser;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Assigned in onContinueCreate; getScanUIBuilder and all row callbacks call through it.
     */
    private KaoLaContract.Presenter mPresenter;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Must run before getScanUIBuilder, which calls loadDefault and reads defaults from the
        // presenter.
        mPresenter = getMvp().getPresenter(KaoLaContract.Presenter.class);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public int getFunctionType() {
        // The same function type is passed to the header, row and detail factories, so the list
        // header, rows and details all describe this one screen.
        return 70020;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool model) {
        return ScanSimpleFactory.create(model, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool model) {
        // Wraps the factory's detail entries for this record in a new ScanListDetail each time a
        // detail view is requested.
        ScanListDetail detailModel = new ScanListDetail();
        detailModel.addAll(ScanDetailFactory.create(model, getFunctionType()));
        return detailModel;
    }

    @Override
    public void onUICreate() {
        // The indices follow the order of add calls in getScanUIBuilder: 0 item type, 1 shift, 2
        // salesman, 3 destination, 4 bill code, 5 tools. Reordering the builder without changing
        // these would point each handle at the wrong row.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemPickupUser = getController().getItemUpdate(2);
        mItemDestination = getController().getItemUpdate(3);
        mItemBillCode = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume() {
        // The config is read again on every resume, so the destination checkbox and the
        // presenter's station checking follow the stored setting and not the builder's initial
        // unchecked state.
        KaolaAcceptConfig config = TinySet.get(KaolaAcceptConfig.class);
        mItemDestination.getItem()
                .setHint("请在运单号栏输入")
                .setCheck(config.isDestinationCheck);
        mItemDestination.update();

        //刷新配置
        mPresenter.setCheckStation(config.isDestinationCheck);

        // 获取跳转传递过来的用户信息
        TNewUserInfo userInfo = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        // When the router bundle holds a TNewUserInfo under "user", the salesman row shows its
        // code, keeps the object as the result and its name as the description. Without one, the
        // row keeps its current contents.
        if (userInfo != null){
            mItemPickupUser.getItem().setValue(userInfo.getUserCode());
            mItemPickupUser.getItem().setResult(userInfo);
            mItemPickupUser.getItem().setDesc(userInfo.getUserName());
            mItemPickupUser.update();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The default salesman value joins company code and user code with a dot, so company "A01"
        // and user "007" give "A01.007". The description is the token's user name.
        Token token = TinySet.get(Token.class);
        String userName = token.u_company_code + "." + token.u_code;
        // loadDefault runs first because the default item type and shift read just below come from
        // the presenter.
        mPresenter.loadDefault();
        // The number and order of add calls fix the positions used in onUICreate.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(mPresenter.getDefaultItemType().getName())
                        .setResult(mPresenter.getDefaultItemType())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int pos, ScanInputSelect model) {
                                // Opens a list of the presenter's item types; selectItemType
                                // returns without showing anything when that list is null.
                                selectItemType(mPresenter.getItemTypes());
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(mPresenter.getDefaultClasse().getName())
                        .setResult(mPresenter.getDefaultClasse())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int pos, ScanInputSelect model) {
                                // Opens a list of the presenter's shifts, with the same null rule
                                // as the item type row.
                                selectClasses(mPresenter.getClasses());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("业务员")
                        .setValue(userName)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener(){
                            // join point metadata for the click collection aspect
                            private final JoinPoint.StaticPart clickPart = createClickPart();

                            // Each listener instance builds its own static part once, when it is
                            // created, and reuses it for every click.
                            private JoinPoint.StaticPart createClickPart() {
                                Factory factory = new Factory("KaoLaFragment.java", getClass());
                                return factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment$5",
                                                "android.view.View", "v", "", "void"), 0);
                            }

                            @Override
                            public void onClick(View view) {
                                // The click is first reported to ViewClickAOP and wrapped in the
                                // NBS enter/exit calls, then the router opens UserSelectActivity
                                // to pick a salesman.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        })
                        .setDesc(token.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int pos) {
                                // Sends the salesman value, either typed or set on resume, to the
                                // presenter; it replies through setUserInput or userInputError.
                                mPresenter.checkUser(mItemPickupUser.getItem().getValue());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("目的地")
                        .setHint("请在运单号栏输入")
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setEnable(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int pos, ScanInputEdit model) {
                                // Unchecking clears value, result and description, so an unchecked
                                // destination carries no stale station into doComplete. The update
                                // after the if redraws the checkbox in both cases.
                                if (!model.check) {
                                    mItemDestination.getItem()
                                            .setValue(null)
                                            .setResult(null)
                                            .setDesc(null);
                                }
                                mItemDestination.update();

                                // The new checkbox state goes to the presenter twice:
                                // setCheckStation for the checking it does now, and updateConfig.
                                mPresenter.setCheckStation(model.check);
                                mPresenter.updateConfig(model.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int pos) {
                                // Sends the destination value to the presenter for a station
                                // check; a match comes back through setDestinationResult and a
                                // failure through destinationInputError.
                                mPresenter.checkStation(mItemDestination.getItem().getValue());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int pos) {
                                // Sends the typed or scanned bill code to the presenter; it
                                // replies through callbacks such as billCodeInputError or
                                // addScanRecordToList.
                                mPresenter.checkBillCode(mItemBillCode.getItem().getValue());
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in a fixed order (bill code, destination, salesman), and the first row
        // that is not complete stops the submit with false.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        // The destination is required only while its checkbox is ticked; with the box off, an
        // empty destination passes.
        if (mItemDestination.getItem().isCheck() && !mItemDestination.complete()) {
            Log.e(TAG, "完成。。。mItemSrcSign");
            return false;
        }

        if (!mItemPickupUser.complete()) {
            Log.e(TAG, "完成。。。mItemUser");
            return false;
        }
        return true;
    }

    /**
     * Passes the raw row values to the presenter: bill code, salesman code and name, destination
     * code and name, then the item type and shift values read from their public fields. The join
     * point argument is not read.
     */
    static final void doComplete(KaoLaFragment fragment, JoinPoint point) {
        fragment.mPresenter.complete(fragment.mItemBillCode.getItem().getValue(),
                fragment.mItemPickupUser.getItem().getValue(), fragment.mItemPickupUser.getItem().getDesc(),
                fragment.mItemDestination.getItem().getValue(), fragment.mItemDestination.getItem().getDesc(),
                fragment.mItemItemType.getItem().value, fragment.mItemClassesInfo.getItem().value);
    }

    // the completion runs through ScanAOP, which invokes doComplete via the closure
    @Override
    public void onComplete() {
        // Any Throwable from the advice or closure is rethrown unchecked through sneakyThrow,
        // because onComplete declares no checked exceptions.
        try {
            JoinPoint point = Factory.makeJP(COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            // The order must match the casts in KaoLaFragment$AjcClosure1.run: index 0 is the
            // fragment and index 1 is the join point.
            Object[] state = {this, point};
            // The flag value is passed as given; ScanAOP's advice decides whether and when the
            // closure runs doComplete.
            aop.onScanComplete(new KaoLaFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onItemLongClick(final int pos, final int pindex, final TUploadPool model) {
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", model.getBillCode()))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            private final JoinPoint.StaticPart clickPart = createClickPart();

                            private JoinPoint.StaticPart createClickPart() {
                                Factory factory = new Factory("KaoLaFragment.java", getClass());
                                return factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment$9",
                                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 247);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only reports the dialog click to AlertDialogAOP and
                                // leaves the list unchanged.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        })
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            private final JoinPoint.StaticPart clickPart = createClickPart();

                            private JoinPoint.StaticPart createClickPart() {
                                Factory factory = new Factory("KaoLaFragment.java", getClass());
                                return factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment$8",
                                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 253);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                // The finally block reports the click to AlertDialogAOP even when
                                // the early return below skips the deletion.
                                try {
                                    // When hasUpdate is true for this bill code, the row is kept
                                    // and the counter is left unchanged.
                                    if (mPresenter.hasUpdate(model.getBillCode())) return;
                                    getController().delete(pos, pindex);
                                    // The count drops only when this id was added on this screen
                                    // as a non-repeat. Repeats are never put in the set, and
                                    // remove returns false on a second call for the same id, so
                                    // neither case lowers the count. For example, a count of 3
                                    // with a counted record deleted becomes 2, while deleting a
                                    // repeat row leaves it at 3.
                                    if (mCountedIds.remove(model.get_id())) {
                                        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                        mItemScanTools.update();
                                    }
                                } finally {
                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                }
                            }
                        }));
        return true;
    }

    private void selectItemType(final String[] selectItemType) {
        // A null list shows no dialog at all.
        if (selectItemType == null) return;
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setItems(selectItemType, new DialogInterface.OnClickListener() {
                            private final JoinPoint.StaticPart clickPart = createClickPart();

                            private JoinPoint.StaticPart createClickPart() {
                                Factory factory = new Factory("KaoLaFragment.java", getClass());
                                return factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment$10",
                                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 275);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                try {
                                    // which is the tapped index into the array shown, and the same
                                    // string is stored as both result and displayed value.
                                    mItemItemType.getItem().setResult(selectItemType[which]);
                                    mItemItemType.getItem().setValue(selectItemType[which]);
                                    mItemItemType.update();
                                } finally {
                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                }
                            }
                        })
                        .setTitle("请选择物品类型")
                        .setNegativeButton("取消", null));
    }

    /**
     * Works like selectItemType but fills the shift row.
     */
    private void selectClasses(final String[] classes) {
        if (classes == null) return;
        getController().showDialog(
                new AlertDialog.Builder(getContext())
                        .setItems(classes, new DialogInterface.OnClickListener() {
                            private final JoinPoint.StaticPart clickPart = createClickPart();

                            private JoinPoint.StaticPart createClickPart() {
                                Factory factory = new Factory("KaoLaFragment.java", getClass());
                                return factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.kaola.KaoLaFragment$11",
                                                "android.content.DialogInterface:int", "dialog:which", "", "void"), 292);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                try {
                                    // The tapped shift string becomes both result and value, and
                                    // doComplete later reads the value.
                                    mItemClassesInfo.getItem().setResult(classes[which]);
                                    mItemClassesInfo.getItem().setValue(classes[which]);
                                    mItemClassesInfo.update();
                                } finally {
                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                }
                            }
                        })
                        .setTitle("请选择班次")
                        .setNegativeButton("取消", null));
    }


    @Override
    public void showError(String errorMsg) {
        // Shows the message and plays the warning sound without changing any row.
        getController().showToast(errorMsg);
        setScanError();
    }

    @Override
    public void userInputError(String errorMsg) {
        // The salesman row is cleared before the warning sound and toast, so the operator must
        // enter the user again.
        cleanUserInput();
        setScanError();
        getController().showToast(errorMsg);
    }

    /**
     * Empties the displayed code and name; the row's stored result is not touched here.
     */
    public void cleanUserInput() {
        mItemPickupUser.getItem().setDesc("");
        mItemPickupUser.getItem().setValue("");
        mItemPickupUser.update();
    }

    @Override
    public void setUserInput(TNewUserInfo result) {
        // The entered code stays as the row value. The looked-up user becomes the result and its
        // name the description, and focus moves to the bill code row for the next scan.
        mItemPickupUser.getItem().setResult(result);
        mItemPickupUser.getItem().setDesc(result.getUserName());
        mItemPickupUser.update();

        mItemBillCode.setFocus();
    }

    @Override
    public void destinationInputError(String errorMsg) {
        // Clears the destination row, then plays the warning sound and shows the message.
        cleanDestinationInput();
        setScanError();
        getController().showToast(errorMsg);
    }

    @Override
    public void cleanDestinationInput() {
        mItemDestination.getItem().setDesc("");
        mItemDestination.getItem().setValue("");
        mItemDestination.update();
    }

    @Override
    public void setDestinationResult(TSiteInfo result) {
        // Shows the station code as value and its name as description, keeping the object as
        // result. The bill code row is cleared afterwards, which matches the destination hint
        // asking for the entry in the bill code field.
        mItemDestination.getItem().setValue(result.getCode());
        mItemDestination.getItem().setDesc(result.getName());
        mItemDestination.getItem().setResult(result);
        mItemDestination.update();

        cleanBillCodeInput();
        setScanSuccess();
    }

    @Override
    public void billCodeInputError(String errorMsg) {
        // Clears the bill code row so the next scan starts empty, then plays the warning sound and
        // shows the message.
        cleanBillCodeInput();
        setScanError();
        getController().showToast(errorMsg);
    }

    @Override
    public void cleanBillCodeInput() {
        mItemBillCode.getItem().setDesc("");
        mItemBillCode.getItem().setValue("");
        mItemBillCode.update();
    }

    @Override
    public void setBillCodeInput(String result) {
        // Stores the checked bill code as the row result without changing the text shown.
        mItemBillCode.getItem().setResult(result);
        mItemBillCode.update();
    }

    @Override
    public void addScanRecordToList(final TUploadPool data, final boolean isRepeat) {
        // The record is always added to the list, including repeats.
        getController().postAdd(data);
        // A repeat plays the repeat sound and returns before counting, so its id never enters
        // mCountedIds and the bill code text stays in the row.
        if (isRepeat) {
            setScanRepeat();
            return;
        }
        // Recording the id lets a later delete of this row lower the count. For example, a count
        // of 3 becomes 4 here.
        mCountedIds.add(data.get_id());
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
        mItemScanTools.update();

        // Clearing the value and result readies the bill code row for the next scan, and only
        // after that does the success sound play.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();

        setScanSuccess();
    }

    @Override
    public void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result) {
        // The positive button runs the presenter's limitSendCheck on a pool thread, off the UI
        // thread; the negative button does nothing.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.limitSendCheck();
                    }
                });
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    @Override
    public void showLimitSendDailog(PostCheckManager.Result<AcceptSendLimitSendCheck.Post, AcceptSendLimitSendCheck.Result> result) {
        // The positive button calls createRecord directly on the click thread; cancelling leaves
        // everything as it is.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                mPresenter.createRecord();
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    private void setScanError() {
        // The three sound helpers map scan outcomes to warning, OK and repeat tones; setScanRepeat
        // is protected, so a subclass may replace it.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and is not checked at run time, so the original throwable
        // leaves unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
