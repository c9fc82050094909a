/*
 * Runs a print-from-scan screen: the user types a waybill number, which is checked against the
 * bill-code rule, and completing the scan passes that number and scanType to the presenter's
 * getInfoAndPrint. The remaining view methods store the print info, ask whether to reprint, print
 * with the normal or return template, and report errors with tones, dialogs and toasts. onComplete
 * does not run its body directly; it hands a closure to the scan aspect. Lifecycle events and
 * dialog clicks are reported to aspects through join points built from static descriptors. The
 * printer connection is requested in initView and closed in onDestroy, and print results go either
 * to the presenter or to failure logs and a toast.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterScanFragmentV1;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(PrintLimitPresenter.class)
public class PrintLimitFragment extends AbsPrinterScanFragmentV1 implements PrintLimitScanContract.View {

    // AspectJ join point descriptors for onComplete and onDestroy
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Looked up from the MVP container in initView; every print request and post-print update goes
     * through it, so it is null until initView has run.
     */
    private PrintLimitScanContract.Presenter presenter;

    /**
     * Handle to the bill-code input at controller index 0, set in onUICreate; the input handler,
     * the result check, onComplete and clearBillText all read it, so they rely on onUICreate
     * having run.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode; // 运单
    /**
     * Not reassigned in this class; the same value goes to getInfoAndPrint and afterPrinted, so
     * fetching and post-print reporting use one type.
     */
    private int scanType = 2;//类型拦截
    /**
     * Written only through setPrintInfo and read when printing and when a print result arrives, so
     * it holds whichever info was set most recently.
     */
    private PrintInfoRPTO printInfo; //当前正在打印的情况

    static {
        // Runs once at class load, so both descriptors exist before any instance can call
        // onComplete or onDestroy.
        ajc$preClinit();
    }

    /**
     * Builds the static join-point descriptors for onComplete and onDestroy from one Factory;
     * Factory.makeJP pairs them with the instance at call time.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PrintLimitFragment.java", PrintLimitFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment", "", "", "", "void"), 128);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment", "", "", "", "void"), 278);
    }

    @Override
    protected void initView(View view) {
        // Parent setup runs before the presenter lookup and the printer connect request.
        super.initView(view);
        presenter = getMvp().getPresenter(PrintLimitScanContract.Presenter.class);
        //连接打印机
        connect();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Declares a single input, which is why onUICreate fetches index 0; its done button,
        // labelled print, triggers the handler below.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入单号")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("打印")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Example: an empty value stops with the prompt error and warning
                                // tone; a value that fails the rule gets the rule error; only a
                                // passing value is stored as the item's result.
                                String value = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("请输入单号");
                                    return;
                                }
                                if (CheckRuleManager.getInstance().checkBillCode(value)) {
                                    // Setting the result is the only success path; nothing is
                                    // stored for empty or invalid input.
                                    mItemBillCode.getItem().setResult(value);
                                } else {
                                    setScanError("单号规则错误");
                                }
                            }
                        })
                );
    }

    @Override
    public void onUICreate() {
        // Index 0 is the one input declared in getScanUIBuilder.
        mItemBillCode = getController().getItemUpdate(0);
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The three list setups delegate to factories keyed by getFunctionType, so the header, row
        // and detail views all follow this function's type.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool tUploadPool) {
        return ScanSimpleFactory.create(tUploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool tUploadPool) {
        // Wraps the factory's detail entries in a fresh list for each record requested.
        ScanListDetail scanDetail = new ScanListDetail();
        scanDetail.addAll(ScanDetailFactory.create(tUploadPool, getFunctionType()));
        return scanDetail;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.PINRT_LIMIT_SCAN;
    }

    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool item) {
        return false;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Returns false and logs when the bill item reports incomplete; otherwise the check
        // passes.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    // Body of onComplete, run through the ScanAOP around advice
    static final void onComplete_aroundBody0(final PrintLimitFragment fragment, JoinPoint point) {
        // Without a printer connection no print is requested: a dialog offers to connect or
        // cancel, and the method returns early.
        if (!fragment.isPrintConnected()) {
            fragment.getController().showDialog(new AlertDialog.Builder(fragment.getContext())
                    .setTitle("提示")
                    .setMessage("打印机未连接，无法打印")
                    .setPositiveButton("立即连接", new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("PrintLimitFragment.java", PrintLimitFragment.class);
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment$3",
                                            "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 135);
                        }

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
                            // The finally block reports the click to the dialog aspect even if
                            // connect throws.
                            try {
                                fragment.connect();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        private static JoinPoint.StaticPart ajc$tjp_0;

                        static {
                            ajc$preClinit();
                        }

                        private static void ajc$preClinit() {
                            Factory factory = new Factory("PrintLimitFragment.java", PrintLimitFragment.class);
                            ajc$tjp_0 = factory.makeSJP("method-execution",
                                    factory.makeMethodSig("1", "onClick",
                                            "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment$2",
                                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 141);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                            // Cancel does nothing beyond reporting the click to the dialog aspect.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }));
            return;
        }
        // Connected case: success tone, then the current input value and scanType go to the
        // presenter.
        fragment.setScanSuccess();
        fragment.presenter.getInfoAndPrint(fragment.mItemBillCode.getItem().getValue(), fragment.scanType);
    }

    @Override
    public void onComplete() {
        // Builds the join point and passes a closure holding this fragment and that join point to
        // the scan aspect's around advice; the body runs only when the closure's run is invoked.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            // The args order matters: the closure's run casts index 0 to the fragment and index 1
            // to the join point.
            aop.onScanComplete(new PrintLimitFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, including checked ones, even
            // though onComplete declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public void setPrintInfo(PrintInfoRPTO printInfo) {
        // Replaces the info that the reprint, print and print-result callbacks read.
        this.printInfo = printInfo;
    }


    @Override
    public void isContinuePrint() {
        // Warning tone first, then a dialog; only the continue button prints, and it uses the
        // return template.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该拦截件已经打印过或已扫描退件，是否继续原单重打?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("PrintLimitFragment.java", PrintLimitFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment$5",
                                        "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 164);
                    }

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("继续打印", new DialogInterface.OnClickListener() {
                    private static JoinPoint.StaticPart ajc$tjp_0;

                    static {
                        ajc$preClinit();
                    }

                    private static void ajc$preClinit() {
                        Factory factory = new Factory("PrintLimitFragment.java", PrintLimitFragment.class);
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitFragment$4",
                                        "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 169);
                    }

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
                        try {
                            // printReject runs on the shared thread pool rather than the click
                            // thread, and the finally still reports the click if scheduling
                            // throws.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    printReject();
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void printReject() {
        // Both print methods convert the stored printInfo through the presenter and differ only in
        // template: RETURN here, NORMAL in printNormal.
        print(presenter.toPrintData(printInfo), PrintTemplateType.RETURN);
    }

    @Override
    public void printNormal() {
        print(presenter.toPrintData(printInfo), PrintTemplateType.NORMAL);
    }

    @Override
    public void showNoPrintDailog() {
        setScanError();
        // The only button has a null listener, so pressing it just dismisses the dialog.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("无打印权限")
                .setPositiveButton("确定", null));
    }

    @Override
    public void showError(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void onPrinterDeviceConnectStateChange(boolean connect) {
        // Parent handling runs first; only a successful connect gets a toast, and a disconnect
        // shows nothing here.
        super.onPrinterDeviceConnectStateChange(connect);
        if (connect) {
            showToast("打印机连接成功", PDAToast.Action.SUCCESS);
        }
    }

    @Override
    public void onPrinterDevicePrintStateChange(boolean success, String code, int errcode) {
        super.onPrinterDevicePrintStateChange(success, code, errcode);
        if (success) {
           // On success the presenter receives the same printInfo that was printed, along with the
           // function type and scanType.
           presenter.afterPrinted(printInfo, getFunctionType(), scanType);
        } else {
            // Each error code is logged by name, and -4 and -5 return right after, skipping the
            // failure summary and toast. Example: errcode -3 logs the paper message, breaks, then
            // logs 打印失败(code) with the bill code and toasts code; errcode -4 logs only the
            // overheat message.
            switch (errcode) {
                case -1:
                    PrintLimitUMneg.print("断开连接");
                    break;
                case -2:
                    PrintLimitUMneg.print("开盖");
                    break;
                case -3:
                    PrintLimitUMneg.print("缺纸");
                    break;
                case -4:
                    PrintLimitUMneg.print("设备过热");
                    return;
                case -5:
                    PrintLimitUMneg.print("电量过低");
                    return;
                case -6:
                    PrintLimitUMneg.print("打印中");
                    break;
                default:
                    // Unlisted codes, e.g. -7, log the unknown-error text with the number appended
                    // and still reach the summary.
                    PrintLimitUMneg.print("未知错误(" + errcode + ")");
                    break;

            }
            // Reads the bill code from the stored printInfo, so that info must be set before a
            // failed print is reported here.
            PrintLimitUMneg.print("打印失败(" + code + ")-" + printInfo.getBillCode());
            getController().showToast(code);
            //打印失败
        }
    }

    @Override
    public void setScanError(String msg) {
        // Shows the message, then plays the same warning tone as the private overload.
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void clearBillText() {
        // Clears both the displayed value and the accepted result, then update pushes the change
        // to the view.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    private void setScanError() {
        // Tone-only error signal, used where the caller shows its own dialog or toast.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void onDestroy() {
        // The lifecycle aspect is notified before teardown, and the printer is disconnected before
        // the parent's onDestroy runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        getPrintConnectController().disconnect();
        super.onDestroy();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause; the
        // RuntimeException return type is never produced but lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
