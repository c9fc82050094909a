/*
 * Drives the send-car scan screen. It lays out nine ordered rows: next site, line, car code, car
 * mount, batch number, original sign, remaining load, car sign, and a tools row with a counter.
 * Each row's completion goes to the presenter, and the screen shows whatever the presenter reports
 * back through the view contract. onUICreate binds each row by its index in the builder, so the
 * two orders must match. Added records are counted on the tools row, and mCountedIds keeps that
 * count in step with deletions.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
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
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

import java.lang.invoke.MethodHandles;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：发车扫描
 */
@MVP(SendCarScanPresenter.class)
public class SendCarScanFragment extends AbsScanFragmentV1 implements SendCarScanContract.View {

    /**
     * Static join point for onComplete. It is filled once by ajc$preClinit during class
     * initialization and is then used each time onComplete builds its join point for ScanAOP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Set in initView from the MVP container. Every input callback and dialog action calls through
     * it, so it must be set before any of them fire.
     */
    private SendCarScanContract.Presenter mPresenter;
    /**
     * Handle to the tools row at index 8. Its count shows how many non-repeat records were added
     * on this screen.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Handles for rows 0 to 7 of the builder, bound in onUICreate. Each pairs an item with an
     * update call that redraws the row after its value, result, description or focus changes.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemLineCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarMount;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNumber;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSrcSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRemain;

    static {
        // Runs before any instance exists, so ajc$tjp_0 is ready the first time onComplete builds
        // a join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records this class and the source file name; makeSJP then fixes the join
        // point kind and the name, owner and void return of onComplete for the aspect to read.
        Factory factory = new Factory("SendCarScanFragment.java", SendCarScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment", "", "", "", "void"), 283);
    }

    @Override
    protected void initView(View root) {
        // Fetched before super.initView, so mPresenter is already set if the base setup calls back
        // into this fragment. getScanUIBuilder, for one, reads it through checkLoadCarSwitch.
        mPresenter = getMvp().getPresenter(SendCarScanContract.Presenter.class);
        super.initView(root);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row and detail texts all come from factories keyed on getFunctionType, so
        // that one value decides every column this list shows.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool scan) {
        // Builds the short row text for one upload record; the base class calls it once per record
        // it lists.
        return ScanSimpleFactory.create(scan, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool scan) {
        // Wraps the factory's detail entries in a new ScanListDetail on each call; nothing is kept
        // between records.
        ScanListDetail listDetail = new ScanListDetail();
        listDetail.addAll(ScanDetailFactory.create(scan, getFunctionType()));
        return listDetail;
    }

    @Override
    public int getFunctionType() {
        // Passed to the three list factories and to mPresenter.complete, so this value selects
        // both the list layout and the completion path.
        return FunctionType.Pub.SEND_CAR_SCAN;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Rows are indexed by the order of the add calls, 0 to 8, and onUICreate binds its fields
        // by those indices. Inserting, removing or reordering a row here means changing onUICreate
        // the same way.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setHint("请扫描下一站")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // No check is made here, even for an empty value; the presenter
                                // receives the text as typed, together with this row's position.
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue(), position);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("线    路")
                        .setShowDeleteButton(true)
                        .setResult(true)
                        .setDeleteButtonClick(new View.OnClickListener() {
                            // Static join point for this delete button's onClick, built once for
                            // the listener class.
                            private static JoinPoint.StaticPart ajc$tjp_0 = null;

                            static {
                                ajc$preClinit();
                            }

                            private static void ajc$preClinit() {
                                // lookupClass resolves to this anonymous listener, so the static
                                // part names the listener rather than the fragment.
                                Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                                ajc$tjp_0 = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$10",
                                                "android.view.View", "v", "", "void"), 150);
                            }

                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP before the presenter
                                // clears the line, so the report is made even if cleanCarLine
                                // throws.
                                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                mPresenter.cleanCarLine();
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect data) {
                                // The line row takes no typed input; tapping it calls
                                // mPresenter.selectCarLine instead of an on-complete callback.
                                mPresenter.selectCarLine();
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("车牌号")
                        .setHint("请扫描车条码")
                        .setMaxLength(15)//长度15位
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Car code needs a next site first. With an empty next-site value,
                                // the warning ring plays, a prompt asks for the next site, and the
                                // presenter is not called.
                                String nextSite = mItemNextSite.getItem().getValue();
                                if (TextUtils.isEmpty(nextSite)) {
                                    setScanError();
                                    getController().showDialog(new AlertDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("请先扫描下一站")
                                            .setPositiveButton("确定", null));
                                    return;
                                }
                                // Passes the next site read above together with the car code, as
                                // both stand at the moment of completion.
                                mPresenter.carCodeComplete(nextSite,
                                        mItemCarCode.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("挂车需要扫车挂号")
                        .setMaxLength(10)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setShow(!mPresenter.checkLoadCarSwitch())
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // This row is built hidden when mPresenter.checkLoadCarSwitch returns
                            // true. onCompleteResultCheck requires it only when it holds text.
                            @Override
                            public void complete(int position) {
                                mPresenter.carMountComplete(mItemCarMount.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("批次号")
                        .setHint("物流车需要扫批次号")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The batch number has no input type or length limit, and
                                // completion only checks it when it is not empty.
                                mPresenter.batchNumberComplete(mItemBatchNumber.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("原签号")
                        .setHint("勾选中途输入原签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheckBoxText("中途")
                        .setCheck(false)
                        .setEnable(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit data) {
                                // Ticking the box only informs the presenter. The row starts
                                // unticked and disabled, and setSrcSignEnable later sets both
                                // flags together.
                                mPresenter.setPassEnable(data.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Sent only through this callback; onCompleteResultCheck looks at
                                // this row only while its box is ticked.
                                mPresenter.srcSignComplete(mItemSrcSign.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("剩余仓")
                        .setDesc("荷载：")
                        .setValue("0")
                        .setMaxLength(8)
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // The value is logged before it is sent. It starts at 0 and
                                // accepts decimal numbers of up to eight characters.
                                XLog.d(TAG, "mItemRemain.getItem().getValue()=" + mItemRemain.getItem().getValue());
                                mPresenter.remainComplete(mItemRemain.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Fires on the keyboard Done action or the 添加 button. After a
                                // non-repeat add, addScanRecordToList empties this row for the
                                // next sign.
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), position);
                            }
                        })
                )
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)")
                );
    }

    @Override
    public void onUICreate() {
        // Indices 0 to 8 follow the add order in getScanUIBuilder. A mismatch would point a handle
        // at the wrong row, and its item would then fail its cast or send input to the wrong
        // presenter call.
        mItemNextSite = getController().getItemUpdate(0);
        mItemLineCode = getController().getItemUpdate(1);
        mItemCarCode = getController().getItemUpdate(2);
        mItemCarMount = getController().getItemUpdate(3);
        mItemBatchNumber = getController().getItemUpdate(4);
        mItemSrcSign = getController().getItemUpdate(5);
        mItemRemain = getController().getItemUpdate(6);
        mItemCarSign = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
        // initInfo runs last because it writes through the handles bound just above.
        initInfo();
    }

    @Override
    public void onUIResume() {
        // Read on every resume, not only the first. When bind_result equals success the
        // presenter's bindSuccess is called; a missing key gives null and nothing happens.
        String bindResult = (String) ZRouter.getInstance().getBundle().get("bind_result");
        if (bindResult != null && TextUtils.equals(bindResult, "success")) {
            mPresenter.bindSuccess();
        }
    }

    private void initInfo() {
        // Both site_code and car_code must be non-empty. With only one of them present, nothing is
        // filled in.
        String siteCode = (String) ZRouter.getInstance().getBundle().get("site_code");
        String carCode = (String) ZRouter.getInstance().getBundle().get("car_code");
        if (!TextUtils.isEmpty(siteCode) && !TextUtils.isEmpty(carCode)) {
            // Car code is filled before next site; the next site's own completion is then run, so
            // the presenter's next-site handling sees the prefilled value without a scan.
            mItemCarCode.getItem().setValue(carCode);
            mItemCarCode.update();
            mItemNextSite.getItem().setValue(siteCode);
            mItemNextSite.update();
            // The completion is queued through getController().execute rather than called here,
            // and it passes 1 as the position argument.
            getController().execute(new Runnable() {
                @Override
                public void run() {
                    mItemNextSite.getItem().getOnComplete().complete(1);
                }
            });
        }
    }

    /**
     * Checks run in row order and stop at the first row that is not complete, logging which one.
     * Car mount and batch number count only when they hold text, and the original sign only while
     * its box is ticked. Next site, car code, remain and car sign are always required. For
     * example, an empty car mount with every required row complete returns true.
     */
    @Override
    public boolean onCompleteResultCheck() {
        Log.d(TAG, "哈哈=" + mItemSrcSign.getItem().check);
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        } else if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        } else if (TextUtils.isNotEmpty(mItemCarMount.getItem().getValue()) && !mItemCarMount.complete()) {
            Log.e(TAG, "完成。。。mItemCarMount");
            return false;
        } else if (TextUtils.isNotEmpty(mItemBatchNumber.getItem().getValue()) && !mItemBatchNumber.complete()) {
            Log.e(TAG, "完成。。。mItemBatchNumber");
            return false;
        } else if (mItemSrcSign.getItem().isCheck() && !mItemSrcSign.complete()) {
            Log.e(TAG, "完成。。。mItemSrcSign");
            return false;
        } else if (!mItemRemain.complete()) {
            Log.e(TAG, "完成。。。mItemRemain");
            return false;
        } else if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        return true;
    }

    /**
     * Completion body, kept static with the fragment passed in, and reached only through the
     * closure's run. It sends the function type to the presenter.
     */
    static final void onComplete_aroundBody0(SendCarScanFragment fragment, JoinPoint point) {
        Log.e(fragment.TAG, "完成");
        fragment.mPresenter.complete(fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // A new join point is made on each call, carrying this fragment as both this and
            // target.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // The state array holds the fragment and join point in the order the closure's run
            // reads them. ScanAOP receives the closure, and the presenter's complete call runs
            // only if the advice proceeds into it.
            aop.onScanComplete(new SendCarScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any throwable from the advice, checked or not, is passed on unchanged through
            // rethrow$.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Shows a confirmation naming the record's car sign. The method reports the long click as
     * handled at once, without waiting for the choice, and the record is deleted only from the 删除
     * button.
     */
    @Override
    public boolean onItemLongClick(final int type, final int position, final TUploadPool scan) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车签号为：%s]的记录吗？", scan.getCarSign()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$13",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 297);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the click to AlertDialogAOP; nothing is deleted and
                        // the count is untouched.
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$12",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 303);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The counter is decremented only when the delete actually goes ahead,
                            // for a record counted here.
                            if (mPresenter.canDoDelete(scan)) {
                                getController().delete(type, position);
                                // For example, a new record and then a repeat of a stored one give
                                // a count of 1 with only the first id in the set. Deleting the
                                // repeat's row leaves the count at 1, and deleting the first row
                                // brings it to 0.
                                if (mCountedIds.remove(scan.get_id())) {
                                    mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                    mItemScanTools.update();
                                }
                            }
                        } finally {
                            // The dialog report sits in finally, so it is made even if canDoDelete
                            // or delete throws.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
        );
        return true;
    }

    @Override
    public void showToast(String text) {
        getController().showToast(text);
    }

    @Override
    public void showError() {
        // Plays the warning tone only; the overload below also shows a toast first.
        setScanError();
    }

    @Override
    public void showError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void showSuccess() {
        setScanSuccess();
    }

    /**
     * Every record is posted to the list, repeat or not. A non-repeat has its id kept for deletion
     * and is counted, the car sign row is emptied for the next scan, and the success tone plays. A
     * repeat leaves the car sign text in place and plays the repeat tone instead.
     */
    @Override
    public void addScanRecordToList(TUploadPool scan, boolean isRepeat) {
        getController().postAdd(scan);
        if (!isRepeat) {
            // The id is stored before the count is raised, so a later delete of this row finds it
            // in mCountedIds.
            mCountedIds.add(scan.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();
            // setResult(null) clears the row's result marker along with its text.
            mItemCarSign.getItem().setValue("").setResult(null);
            mItemCarSign.update();
            setScanSuccess();
        } else {
            setScanRepeat();
        }
    }

    @Override
    public void showNextSiteInfo(TSiteInfo siteInfo) {
        // The value becomes the site's code rather than the typed text, and the description shows
        // the site name.
        mItemNextSite.getItem().setResult(true).setValue(siteInfo.getCode()).setDesc(siteInfo.getName());
        mItemNextSite.update();
    }

    @Override
    public void cleanLineCodeInput() {
        // Clears both the result marker and the value of the line row.
        mItemLineCode.getItem().setResult(null).setValue(null);
        mItemLineCode.update();
    }

    @Override
    public void showLineCode(String lineCode) {
        // Marks the line as resolved and shows the given code; unlike the selection paths, it
        // leaves focus where it is.
        mItemLineCode.getItem().setResult(true);
        mItemLineCode.getItem().setValue(lineCode);
        mItemLineCode.update();
    }

    @Override
    public void showCarLineSelectDialog(final String[] msgs) {
        // A null list does nothing. A single line is filled in directly, with no dialog, no
        // presenter call and no tone, and focus moves to the car code. Otherwise a list dialog
        // opens; an empty array still opens it, with no items.
        if (msgs == null) {
            return;
        }
        if (msgs.length == 1) {
            // The result here is set to the line text itself, while the dialog path sets it to
            // true.
            mItemLineCode.getItem().setResult(msgs[0]);
            mItemLineCode.getItem().setValue(msgs[0]);
            mItemLineCode.update();
            mItemCarCode.setFocus();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        getController().showDialog(
                builder.setItems(msgs, new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$15",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 393);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            //选择线路
                            mPresenter.carLineItemClick(which);
                            // The presenter gets the chosen index first, and the row then shows
                            // msgs[which], so both refer to the same entry.
                            mItemLineCode.getItem().setResult(true);
                            mItemLineCode.getItem().setValue(msgs[which]);
                            mItemLineCode.update();
                            mItemCarCode.setFocus();
                            // Only a pick from the list plays the success tone; the single-line
                            // path above plays none.
                            showSuccess();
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
                                // Dismissal follows both a pick and a cancel, so
                                // getController().unlock is reached either way.
                                getController().unlock();
                            }
                        }));
    }

    @Override
    public void showCarCode(String carCode, String carCodeName) {
        // Value, description and result are set together, so one update redraws all three.
        mItemCarCode.getItem().setValue(carCode).setDesc(carCodeName).setResult(true);
        mItemCarCode.update();
    }

    @Override
    public void setCarCodeFocus() {
        // Moves focus through the handle itself, while the other focus setters flag the item and
        // push an update.
        mItemCarCode.setFocus();
    }

    /**
     * The warning tone plays before either dialog. With FORCE_CHECK_DEPART on, the only button
     * clears the car code and the scan cannot go on. With it off, the positive button, labelled
     * 取消, clears the car code, and the caller's positiveClickListener is attached to the negative
     * button labelled 继续发车. The prompt event is logged after the dialog is shown in both cases.
     */
    @Override
    public void showCheckDepartDialog(String carCodeName, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog.Builder builder;
        setScanError();
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.FORCE_CHECK_DEPART)) {
            builder = new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(carCodeName + "还未在星河系统创建发车任务，无法进行发车扫描!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0 = null;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$16",
                                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 439);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                            try {
                                // Logs the cancel event, then empties the car code's value and
                                // description; the result marker is left as it was.
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "既定路由--取消弹框提醒"));
                                mItemCarCode.getItem().setValue("").setDesc("");
                                mItemCarCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    });
        } else {
            builder = new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(carCodeName + "还未在星河系统创建发车任务，是否继续扫描发车？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0 = null;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$17",
                                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 452);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                            try {
                                // Same logging and clearing as the forced branch, so cancelling
                                // behaves alike under both settings.
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "既定路由--取消弹框提醒"));
                                mItemCarCode.getItem().setValue("").setDesc("");
                                mItemCarCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
                    .setNegativeButton("继续发车", positiveClickListener);
        }
        getController().showDialog(builder);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "既定路由--弹框提醒"));
    }

    @Override
    public void showLoadCarFailed(String msg) {
        // A single confirm button that only reports the click to AlertDialogAOP.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("装车记录上传失败")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$18",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 472);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    /**
     * 不绑定 runs the caller's cancel listener, and 绑定 opens the BindPositionActivity route with
     * fields taken from the record. The prompt event is logged once the dialog is shown.
     */
    @Override
    public void showNeedBindPosition(final TUploadPool scan, DialogInterface.OnClickListener cancelClickListener) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("当前操作为中途发车，如果有进行装车操作，请绑定小分队成员！")
                .setNegativeButton("不绑定", cancelClickListener)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$19",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 485);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // A load-car record is routed as a truck send scan, using its tail
                            // code and tail name. Any other scan type keeps its own type and uses
                            // the car code and car number. Both paths pass the car sign and send
                            // the scan type as a string.
                            if (scan.getScanType() == ScanType.LOAD_CAR.getType()) {
                                //进行装车扫描为中途
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                        .with("scan_type", ScanType.TRUCK_SEND_SCAN.getType() + "")
                                        .with("car_code", scan.getTailCode())
                                        .with("car_sign", scan.getCarSign())
                                        .with("car_num", scan.getTailName())
                                        .jump();
                            } else {
                                //中途扫描
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                        .with("scan_type", scan.getScanType() + "")
                                        .with("car_code", scan.getCarCode())
                                        .with("car_sign", scan.getCarSign())
                                        .with("car_num", scan.getCarNum())
                                        .jump();
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-弹框提醒"));
    }

    @Override
    public void setItemCarMountFocus() {
        // Flags focus on the item and pushes an update, so the row redraws focused.
        mItemCarMount.getItem().setFocus(true);
        mItemCarMount.update();
    }

    @Override
    public void setSrcSignEnable(boolean enable) {
        // Enable and check move together. True makes the original sign editable and required by
        // onCompleteResultCheck; false disables it and drops that requirement.
        Log.e(TAG, "setSrcSignEnable = >" + enable);
        mItemSrcSign.getItem().setEnable(enable).setCheck(enable);
        mItemSrcSign.update();
    }

    @Override
    public void showMaxVolume(String volume) {
        // Only a volume accepted by CheckRuleManager.checkCarVolume is appended to the label;
        // otherwise the bare label stays. The row's value is never touched here.
        if (CheckRuleManager.getInstance().checkCarVolume(volume)) {
            mItemRemain.getItem().setDesc("荷载: " + volume);
        } else {
            mItemRemain.getItem().setDesc("荷载：");
        }
        mItemRemain.update();
    }

    @Override
    public void showNotCarCodeInfoDialog() {
        // Fixed advice text with a plain confirm button; no tone plays and no row is reset.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("未查询到车条码信息,可尝试以下2种方式解决:")
                .setMessage("1.重新登录巴枪,扫描车条码.\n2.前往设置-基础资料管理-车牌资料,先清空车牌资料再更新车牌资料,扫描车条码.")
                .setPositiveButton("确定", null));
    }

    @Override
    public void cleanCarMount() {
        // Clears value, description and result, undoing showCarMount.
        mItemCarMount.getItem().setValue(null).setDesc(null).setResult(null);
        mItemCarMount.update();
    }

    @Override
    public void showCarMount(String carMount, String carMountName) {
        mItemCarMount.getItem().setValue(carMount).setDesc(carMountName).setResult(true);
        mItemCarMount.update();
    }

    @Override
    public void showSrcSign(String srcSign) {
        // Marks the original sign resolved with the given value; its check box state is left
        // unchanged.
        mItemSrcSign.getItem().setValue(srcSign).setResult(true);
        mItemSrcSign.update();
    }

    @Override
    public void cleanSrcSign() {
        // Clears value and result but keeps the check box state, so a ticked row stays required.
        mItemSrcSign.getItem().setValue(null).setResult(null);
        mItemSrcSign.update();
    }

    @Override
    public void showBatchNumber(String batchNumber) {
        // Marks the batch number resolved with the given value.
        mItemBatchNumber.getItem().setValue(batchNumber).setResult(true);
        mItemBatchNumber.update();
    }

    @Override
    public void cleanBatchNumber() {
        // Clears value and result; an empty batch number is then skipped by onCompleteResultCheck.
        mItemBatchNumber.getItem().setValue(null).setResult(null);
        mItemBatchNumber.update();
    }

    @Override
    public void showCarSign(String carSign) {
        // Marks the car sign resolved with the given value.
        mItemCarSign.getItem().setValue(carSign).setResult(true);
        mItemCarSign.update();
    }

    @Override
    public void showRemain(String remain) {
        // Replaces the remain value, which starts at 0, and marks it resolved.
        mItemRemain.getItem().setValue(remain).setResult(true);
        mItemRemain.update();
    }

    @Override
    public void cleanRemain() {
        // Leaves remain null rather than 0, so onCompleteResultCheck depends on the row being
        // filled again.
        mItemRemain.getItem().setValue(null).setResult(null);
        mItemRemain.update();
    }

    @Override
    public void cleanCarSign() {
        // Clears value and result; addScanRecordToList instead writes an empty string on a new
        // record.
        mItemCarSign.getItem().setValue(null).setResult(null);
        mItemCarSign.update();
    }

    @Override
    public void setBatchNumberFocus() {
        // Same flag-and-update pattern as setItemCarMountFocus.
        mItemBatchNumber.getItem().setFocus(true);
        mItemBatchNumber.update();
    }

    @Override
    public void setRemainFocus() {
        mItemRemain.getItem().setFocus(true);
        mItemRemain.update();
    }

    @Override
    public void setSrcSignFocus() {
        mItemSrcSign.getItem().setFocus(true);
        mItemSrcSign.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void showSrcSignEquleCarSignDialog() {
        // A notice only, with no tone and no reset of either sign row.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("原签号和车签号不能相同")
                .setPositiveButton("确定", null));
    }

    @Override
    public void showBatchNumberEmptyDialog(DialogInterface.OnClickListener OnClickListener) {
        // 取消 only reports the click, and 录入 runs the caller's listener, so going on without a
        // batch number is left to the caller.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您未扫描批次号,是否继续录入?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$20",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 699);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("录入", OnClickListener));
    }

    @Override
    public void showBatchNumberFailDialog(String batchNumber, DialogInterface.OnClickListener onClickListener) {
        // The message includes the expected batch number; 录入 passes control to the caller's
        // listener and 取消 only reports the click.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("批次号错误,正确的批次号为" + batchNumber + ",是否继续录入该批次号?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("SendCarScanFragment.java", MethodHandles.lookup().lookupClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanFragment$21",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 713);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("录入", onClickListener));
    }

    private void setScanError() {
        // Warning tone used by every error path in this screen.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        // Success tone for a new record and for a line picked from the list.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        // Protected, unlike the other two tone helpers, so subclasses can call or override it.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    // Rethrows any throwable unchecked, as woven around-advice requires
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time, and checked exceptions leave
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
