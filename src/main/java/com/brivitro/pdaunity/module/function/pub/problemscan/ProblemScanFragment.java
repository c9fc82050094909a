/*
 * Drives the problem-item scan form: a problem type picked from the locally stored exception list,
 * a reason chosen on a separate screen, optional or required photos, a validated bill code, and a
 * tools item. Values chosen on other screens come back through the router bundle and are read
 * again on every onUIResume. onCompleteResultCheck completes reason, photo and bill code in order
 * and unlocks on the first failure. onComplete passes control through the scan-complete aspect
 * into onCompleteBody, which shows a progress dialog and hands the upload to the presenter.
 * completeEnd dismisses that dialog and unlocks the controller.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.ExceptionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(ProblemScanPresenter.class)
public class ProblemScanFragment extends AbsScanFragmentV1 implements ProblemScanContract.View {

    // join point reported to the scan-complete aspect
    private static final JoinPoint.StaticPart COMPLETE_PART;

    static {
        // Built once for the class; every onComplete call makes its join point from this shared
        // static part.
        Factory factory = new Factory("ProblemScanFragment.java", ProblemScanFragment.class);
        COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanFragment", "", "", "", "void"), 301);
    }

    /**
     * Handles for the five scan items, assigned in onUICreate and null before it; the item click
     * and complete callbacks all go through them.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemProblemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemProblemReason;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    /**
     * Picture paths from the router bundle's pictures entry. It stays null until one arrives, then
     * is passed to the camera screen and returned by getPictures.
     */
    private volatile List<String> pictures;
    /**
     * Parallel to mProTypeNames: index i in the dialog names the row at index i here, so both are
     * rebuilt together in initProblemTypeList.
     */
    private List<TExceptionInfo> mProblemTypeList;
    private String[] mProTypeNames;
    /**
     * Whether a photo is required. It is refreshed from the bundle on every resume and gates the
     * photo check in both the photo item's complete callback and onCompleteResultCheck.
     */
    private boolean isNeedImage = false;
    /**
     * Both keep these defaults until onUIResume reads the bundle; the template value is also
     * passed to the camera screen.
     */
    private volatile String comWordId = "";
    private volatile int comWordSystemTemplate = -1;
    private ProblemScanContract.Presenter presenter;

    @Override
    protected void initView(View view) {
        // The presenter is looked up before super.initView, so the field is already set when
        // base-class setup runs.
        presenter = getMvp().getPresenter(ProblemScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The first stored problem type, or null when the table is empty, becomes the default
        // selection. With null, the type item starts with an empty value and no result, so the
        // reason click asks for a type first.
        TExceptionInfo exceptionInfo = initProblemTypeList();
        String exceptionDesc = "";
        if (exceptionInfo != null) {
            exceptionDesc = exceptionInfo.getExceptionDesc();
        }
        // Items are added in the order type, reason, photo, bill code, tools, which is the index
        // order onUICreate relies on.
        return new ScanUIBuilder()
                .add(new ScanInputSelect().setName("问题类型").setValue(exceptionDesc).setResult(exceptionInfo).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        // The old reason is cleared before the type dialog opens, even if the
                        // dialog is then cancelled, so a reason picked for a previous type cannot
                        // stay attached to a new one.
                        mItemProblemReason.getItem().setValue("");
                        mItemProblemReason.getItem().setResult(null);
                        mItemProblemReason.update();
                        selectProblemType(position, item);
                    }
                }))

                .add(new ScanInputSelect().setName("问题原因").setShowArrow(true).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        // The reason screen needs the selected type's row, so without one only a
                        // toast is shown.
                        TExceptionInfo info = (TExceptionInfo) mItemProblemType.getItem().getResult();
                        if (info == null) {
                            getController().showToast("请先选择问题类型");
                        } else {
                            ZRouter.getInstance()
                                    .build("com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity")
                                    .with("exceptioninfo", info)
                                    .jump();
                        }
                    }
                }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int position) {
                        // The value is set by onUIResume from the bundle's problemcommon entry. A
                        // non-empty value is copied into the result as well, and an empty one
                        // raises a scan error.
                        String value = mItemProblemReason.getItem().getValue();
                        if (!TextUtils.isEmpty(value)) {
                            mItemProblemReason.getItem().setValue(value);
                            mItemProblemReason.getItem().setResult(value);
                            mItemProblemReason.update();
                        } else {
                            setScanError("请选择问题原因");
                        }
                    }
                }))

                .add(new ScanInputPhoto().setName("拍    照").setMaxCount(10).setShotCount(0).setOnArrowClick(new View.OnClickListener() {
                    // join point reported to the click-collection aspect
                    private final JoinPoint.StaticPart clickPart;

                    {
                        Factory factory = new Factory("ProblemScanFragment.java", getClass());
                        clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanFragment$4",
                                        "android.view.View", "v", "", "void"), 128);
                    }

                    @Override
                    public void onClick(View v) {
                        // The click is reported to the aspect first. Then the camera screen opens
                        // with the current pictures, a cap of 10, the photo requirement and the
                        // template value.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                        ZRouter.getInstance()
                                .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                .with("config_pictures", pictures)
                                .with("config_max_count", 10)
                                .with("isneedimage", isNeedImage)
                                .with("comWordSystemTemplate", comWordSystemTemplate)
                                .jump();
                    }
                }).setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                    @Override
                    public void complete(int position) {
                        // With photos required and a shot count of 0 the check fails. Otherwise
                        // the result is set to a fixed marker, so photos are optional when
                        // isNeedImage is false.
                        if (isNeedImage && mItemPickImage.getItem().getShotCount() == 0) {
                            //快件登记该问题类型的问题件需拍照！
                            setScanError("快件登记该问题类型的问题件需拍照！");
                        } else {
                            mItemPickImage.getItem().setResult("image");
                            mItemPickImage.update();
                        }
                    }
                }))

                .add(new ScanInputEdit().setName("运单号").setHint("请输入").setFocus(true)
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("保存")
                        .setOnDoneClickYouMeng(new View.OnClickListener() {
                            // join point reported to the click-collection aspect
                            private final JoinPoint.StaticPart clickPart;

                            {
                                Factory factory = new Factory("ProblemScanFragment.java", getClass());
                                clickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanFragment$2",
                                                "android.view.View", "v", "", "void"), 159);
                            }

                            @Override
                            public void onClick(View v) {
                                // Only reports the click and an analytics event; this listener
                                // does no saving itself.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                UMeng.event("PDA", "Function_Count",
                                        String.format(Locale.CHINESE, "%s", "问题件扫描保存-下"));
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Rejects an empty code, a code failing the bill-code rule, and a
                                // code matching the package-code rule, and clears rejected codes
                                // from the field. Only a code passing both checks becomes the item
                                // result.
                                String billCode = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(billCode)) setScanError("请输入运单号");
                                else if (!CheckRuleManager.getInstance().checkBillCode(billCode) || CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();
                                    setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                } else mItemBillCode.getItem().setResult(billCode);
                            }
                        }))

                .add(new ScanTools());
    }

    private void selectProblemType(final int position, final ScanInputSelect item) {
        // Nothing is shown before getScanUIBuilder has loaded the type list.
        if (mProblemTypeList == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setItems(mProTypeNames, new android.content.DialogInterface.OnClickListener() {
                    // join point reported to the dialog-collection aspect
                    private final JoinPoint.StaticPart clickPart;

                    {
                        Factory factory = new Factory("ProblemScanFragment.java", getClass());
                        clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanFragment$8",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 196);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both mProblemTypeList and mProTypeNames; for example,
                        // picking the second entry sets the result to row 1 and the value to its
                        // description.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            item.setResult(mProblemTypeList.get(which));
                            item.setValue(mProTypeNames[which]);
                            // Only the clicked row is refreshed. Then focus moves to the bill code
                            // and the reason screen opens for the chosen type.
                            getAdapter().notifyItemChanged(position);
                            mItemBillCode.setFocus();

                            TExceptionInfo exceptioninfo = (TExceptionInfo) mItemProblemType.getItem().getResult();
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity")
                                    .with("exceptioninfo", exceptioninfo)
                                    .jump();
                        } finally {
                            // In finally, so the dialog aspect receives the join point even when
                            // the selection code throws.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择问题类型")
                .setNegativeButton("取消", null)
                .show();
    }

    private TExceptionInfo initProblemTypeList() {
        // Loads every stored exception row; the list order decides both the dialog order and the
        // default type.
        mProblemTypeList = DatabaseManager.get(ExceptionInfoTable.class).findAll();
        List<String> exceptions = new ArrayList<>();
        for (TExceptionInfo info : mProblemTypeList) {
            exceptions.add(info.getExceptionDesc());
        }
        mProTypeNames = new String[exceptions.size()];
        exceptions.toArray(mProTypeNames);
        // Example: rows A and B give names [descA, descB] and return A; no rows give an empty
        // array and null.
        return mProblemTypeList.size() > 0 ? mProblemTypeList.get(0) : null;
    }

    @Override
    public void onUICreate() {
        // Indices match the add order in getScanUIBuilder. Moving an item there without changing
        // these would point the handles at the wrong items.
        mItemProblemType = getController().getItemUpdate(0);
        mItemProblemReason = getController().getItemUpdate(1);
        mItemPickImage = getController().getItemUpdate(2);
        mItemBillCode = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);
    }

    public void save() {
        // Asks the controller to complete every item; the activity's confirm button calls this.
        getController().completeAll();
    }

    @Override
    public void onUIResume() {
        // Every resume re-reads the router bundle, so values placed there since the last resume
        // take effect here.
        isNeedImage = ZRouter.getInstance().getBundle().get("isneedimage", false);
        XLog.d(TAG, "isNeedImage = " + isNeedImage);
        comWordId = ZRouter.getInstance().getBundle().get("problemCommonId", "");
        XLog.d(TAG, "comWordId = " + comWordId);
        comWordSystemTemplate = ZRouter.getInstance().getBundle().get("comWordSystemTemplate", -1);
        // The second template key wins only when it equals 2. Example: template 1 and template2 2
        // give 2; template 1 and template2 3 keep 1; neither present gives -1.
        comWordSystemTemplate = ZRouter.getInstance().getBundle().get("comWordSystemTemplate2", -1) == 2 ? ZRouter.getInstance().getBundle().get("comWordSystemTemplate2", -1) : comWordSystemTemplate;
        XLog.d(TAG, "comWordSystemTemplate = " + comWordSystemTemplate);
        String problemcommon = (String) ZRouter.getInstance().getBundle().get("problemcommon");
        boolean isneedimage2 = ZRouter.getInstance().getBundle().get("isneedimage2", false);
        // isneedimage2 can only switch the requirement on; false leaves the value read from
        // isneedimage.
        if (isneedimage2) {
            isNeedImage = isneedimage2;
        }
        XLog.d(TAG, "isNeedImage = " + isNeedImage);

        // 重置拍照
        mItemPickImage.getItem().setResult(null);
        // The photo result is reset on each resume, so the photo item has to complete again before
        // the next save.
        mItemPickImage.update();

        // A missing problemcommon keeps the current reason, but the item is refreshed either way.
        if (problemcommon != null) {
            mItemProblemReason.getItem().setValue(problemcommon).setResult(problemcommon);
        }
        mItemProblemReason.update();
        showPictureNum();
    }

    private void showPictureNum() {
        List<String> list = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        // Without a pictures entry, the previous list and shot count are kept. With one, the shot
        // count becomes its size; for example, three paths show a count of 3.
        if (list != null) {
            pictures = list;
            mItemPickImage.getItem().setShotCount(pictures.size());
            mItemPickImage.update();
        }
    }

    @Override
    public void onCompleteStart() {

    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run reason, then photo only when required, then bill code. The first failure
        // calls completeEnd to dismiss the progress dialog and unlock the controller, and returns
        // false, so later items are not completed.
        if (!mItemProblemReason.complete()) {
            completeEnd();
            return false;
        }

        if (isNeedImage && !mItemPickImage.complete()) {
            completeEnd();
            return false;
        }

        if (!mItemBillCode.complete()) {
            completeEnd();
            return false;
        }
        return true;
    }

    // the scan-complete aspect runs around the body and proceeds into onCompleteBody
    @Override
    public void onComplete() {
        try {
            // The join point and this fragment form the closure state that
            // ProblemScanFragment$AjcClosure1.run unpacks when the aspect proceeds.
            JoinPoint point = Factory.makeJP(COMPLETE_PART, this, this);
            Object[] state = {this, point};
            ScanAOP.aspectOf().onScanComplete(new ProblemScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so any throwable from the advice, checked or not, leaves
            // onComplete unwrapped; the throw keyword here is never reached normally.
            throw ProblemScanFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    static final void onCompleteBody(ProblemScanFragment fragment, JoinPoint point) {
        // The dialog stays up until completeEnd, the view method that dismisses it, is called.
        fragment.getController().showInfiniteProgressDialog("上传中 。。。");
        fragment.presenter.onComplete();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, summary row and detail list are all built by shared factories keyed by the
        // function type from getFunctionType.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool pool) {
        return ScanSimpleFactory.create(pool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool pool) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(pool, getFunctionType()));
        return detail;
    }

    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool pool) {
        // Every long click returns true and does nothing else.
        return true;
    }

    @Override
    public void setScanError(String msg) {
        // Every scan error shows the message as a toast and plays the warning ring.
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void onCompleteEnd() {
        super.onCompleteEnd();
    }

    @Override
    public void completeEnd() {
        // Ends a complete cycle by dismissing the progress dialog and unlocking the controller.
        // onCompleteResultCheck failures call it, and it is also open to the presenter through the
        // view contract.
        getController().dismissInfiniteProgressDialog();
        getController().unlock();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.QUESTION_EXPRESS_SCAN;
    }

    @Override
    public synchronized List<String> getPictures() {
        // Returns the last list read from the bundle, or null if none has arrived.
        return pictures;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputSelect> getItemProblemType() {
        return mItemProblemType;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputSelect> getItemProblemReason() {
        return mItemProblemReason;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputPhoto> getItemPickImage() {
        return mItemPickImage;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode() {
        return mItemBillCode;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools() {
        return mItemScanTools;
    }

    @Override
    public String getComWordId() {
        return comWordId;
    }

    @Override
    public int getComWordSystemTemplate() {
        return comWordSystemTemplate;
    }

    @Override
    public ScanControllerV1 getScanControllerV1() {
        // Exposes the base class's controller through the view contract.
        return getController();
    }

    // rethrows any throwable from the around advice without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at the call site, a checked throwable passes
        // through without a throws clause; the method never returns normally.
        throw (T) thrown;
    }
}
