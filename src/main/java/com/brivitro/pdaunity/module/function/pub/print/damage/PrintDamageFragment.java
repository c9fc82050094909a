/*
 * Drives the headless-parcel print screen around a single code input whose done button (打印) checks
 * the entry and sets it as the result. onComplete routes through the scan aspect's around advice
 * to handleComplete, which checks the printer connection and passes the code to the presenter's
 * getInfoAndPrint. The contract's view methods handle the outcome: setPrintInfo stores the info
 * that printNormal, printReject and the print-state callback read, isContinuePrint offers a
 * reprint, and a successful print hands that info to afterPrinted. Dialog buttons use static
 * nested listeners that report each click to the dialog aspect. The printer is connected in
 * initView and disconnected in onDestroy.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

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

@MVP(PrintDamagePresenter.class)
public class PrintDamageFragment extends AbsPrinterScanFragmentV1 implements PrintDamageScanContract.View {

    // AspectJ join point descriptors for onComplete and onDestroy
    private static JoinPoint.StaticPart onCompletePart = null;
    private static JoinPoint.StaticPart onDestroyPart = null;

    /**
     * Passed unchanged to getInfoAndPrint and afterPrinted; nothing here reassigns it, so it stays
     * 1.
     */
    private int scanType = 1;
    private PrintDamageScanContract.Presenter presenter;
    /**
     * Null until setPrintInfo is called; both print methods and the print-state callback read it.
     */
    private PrintInfoRPTO printInfo;

    static {
        // Runs once when the class loads, so both static parts exist before onComplete or
        // onDestroy builds a join point from them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrintDamageFragment.java", PrintDamageFragment.class);
        // The strings describe onComplete and onDestroy as public, no-argument and void; the
        // aspects receive these descriptors through the join points built from them.
        onCompletePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment", "", "", "", "void"), 122);
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment", "", "", "", "void"), 273);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        presenter = getMvp().getPresenter(PrintDamageScanContract.Presenter.class);
        // This is the same connect() that the 立即连接 dialog button calls, so a printer connection is
        // attempted as soon as the view is set up.
        connect();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Builds a single focused input for the headless-parcel code (无头件编码). Its complete
        // callback receives an action id, but the id is not used.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("无头件编码")
                        .setHint("请输入无头件编码")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("打印")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int actionId) {
                                // An empty entry shows the prompt, plays the warning tone and
                                // returns without a result; otherwise the typed value becomes the
                                // item's result.
                                if (TextUtils.isEmpty(mItemBillCode.getItem().getValue())) {
                                    setScanError("请输入无头件编码");
                                    return;
                                }

                                mItemBillCode.getItem().setResult(mItemBillCode.getItem().getValue());
                            }
                        }));
    }

    /**
     * Assigned only in onUICreate, so the input callback and every method below that touches it
     * rely on the UI having been created first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    @Override
    public void onUICreate() {
        // Index 0 is the code input, the only item added in getScanUIBuilder.
        mItemBillCode = getController().getItemUpdate(0);
    }

    @Override
    public void onUIResume() {
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row and detail texts all come from shared factories keyed by this screen's
        // function type, 30013.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool uploadPool) {
        return ScanSimpleFactory.create(uploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool uploadPool) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(uploadPool, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Fails when the code item does not report complete; the log line only records that case.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    // Body of onComplete, run through the scan aspect's around advice
    static final void handleComplete(PrintDamageFragment fragment, JoinPoint point) {
        // With no printer connected, a dialog offers 立即连接 (connect now) or 取消 (cancel), nothing is
        // printed, and the code stays in the input for a later try.
        if (!fragment.isPrintConnected()) {
            fragment.getController().showDialog(new AlertDialog.Builder(fragment.getContext()).setTitle("提示").setMessage("打印机未连接，无法打印").setPositiveButton("立即连接", new ConnectListener(fragment)).setNegativeButton("取消", new CancelConnectListener()));
            return;
        }
        // The success tone plays before the lookup starts; the current input value and scanType go
        // to the presenter.
        fragment.setScanSuccess();
        fragment.presenter.getInfoAndPrint(fragment.mItemBillCode.getItem().getValue(), fragment.scanType);
    }

    @Override
    public void onComplete() {
        try {
            // The join point carries this fragment as both this and target, with no arguments,
            // matching the onComplete descriptor. The aspect's around advice decides whether the
            // closure runs handleComplete.
            JoinPoint point = Factory.makeJP(onCompletePart, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            // Slot order matters: OnCompleteClosure.run reads the fragment from index 0 and the
            // join point from index 1.
            Object[] state = {this, point};
            aop.onScanComplete(new OnCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, propagates unchanged through rethrow, which never
            // returns normally.
            throw rethrow(thrown);
        }
    }

    @Override
    public void setPrintInfo(PrintInfoRPTO p) {
        this.printInfo = p;
    }

    @Override
    public void isContinuePrint() {
        // The warning tone plays before the dialog appears. 取消 only reports the click, while 继续打印
        // prints the stored info with the RETURN template on a pool thread.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示").setMessage("该拦截件已经打印过或已扫描退件，是否继续原单重打?")
                .setNegativeButton("取消", new CancelReprintListener())
                .setPositiveButton("继续打印", new ReprintListener(this)));
    }

    @Override
    public void printReject() {
        // toPrintData receives whatever setPrintInfo last stored, so this prints the previous
        // lookup's info.
        print(presenter.toPrintData(printInfo), PrintTemplateType.RETURN);
    }


    // 打印正常单
    @Override
    public void printNormal() {
        print(presenter.toPrintData(printInfo), PrintTemplateType.NORMAL);
    }

    @Override
    public void showNoPrintDailog() {
        setScanError();
        // A null listener means 确定 (OK) only closes the dialog.
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("无打印权限").setPositiveButton("确定", null));
    }

    @Override
    public void showError(String error) {
        getController().showToast(error);
    }

    @Override
    public void onPrinterDeviceConnectStateChange(boolean isSuccess) {
        super.onPrinterDeviceConnectStateChange(isSuccess);
        if (isSuccess) {
            // Only a successful connection gets a toast here; everything else is left to the
            // superclass.
            showToast("打印机连接成功", PDAToast.Action.SUCCESS);
        }
    }

    @Override
    public void onPrinterDevicePrintStateChange(boolean isSuccess, String message, int code) {
        super.onPrinterDevicePrintStateChange(isSuccess, message, code);
        if (isSuccess) {
            // On success the same printInfo, the function type and scanType go to the presenter,
            // and all failure logging is skipped.
            presenter.afterPrinted(printInfo, getFunctionType(), scanType);
            return;
        }
        // Each known code logs its reason. For -5 (低电量, low battery) and -4 (设备过热, overheating)
        // the method returns right there. The other codes go on to the 打印失败 log and the toast; for
        // example, -3 logs 缺纸 (out of paper), then "打印失败(message)-billCode", then shows the
        // message.
        switch (code) {
            case -6:
                PrintDamageUMneg.print("打印中");
                break;
            case -5:
                PrintDamageUMneg.print("电量过低");
                return;
            case -4:
                PrintDamageUMneg.print("设备过热");
                return;
            case -3:
                PrintDamageUMneg.print("缺纸");
                break;
            case -2:
                PrintDamageUMneg.print("开盖");
                break;
            case -1:
                PrintDamageUMneg.print("断开连接");
                break;
            default:
                PrintDamageUMneg.print("未知错误(" + code + ")");
                break;
        }
        // Calls printInfo.getBillCode(), so it expects setPrintInfo to have stored info before a
        // failure is reported.
        PrintDamageUMneg.print("打印失败(" + message + ")-" + printInfo.getBillCode());
        getController().showToast(message);
    }

    @Override
    public void setScanError(String msg) {
        // Shows the message as a toast, then plays the warning tone through the private overload,
        // which plays only the tone.
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void clearBillText() {
        // Clears both the shown value and the result, then calls update on the item so the input
        // reflects the change.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public int getFunctionType() {
        // The function type used by the list factories and passed to afterPrinted.
        return 30013;
    }

    @Override
    public boolean onItemLongClick(int index, int typeIndex, TUploadPool item) {
        // Returning false leaves long clicks unhandled by this screen.
        return false;
    }

    @Override
    public void onDestroy() {
        // The lifecycle aspect is told of onDestroy before the printer disconnects and before
        // super.onDestroy, so it sees the fragment still intact.
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        getPrintConnectController().disconnect();
        super.onDestroy();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter T lets a checked throwable escape a method with no throws
        // clause. The RuntimeException return type exists only so callers can write throw
        // rethrow(...).
        throw (T) thrown;
    }

    // "取消" in the printer-not-connected dialog
    static class CancelConnectListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart clickPart = null;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("PrintDamageFragment.java", CancelConnectListener.class);
            clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment$2",
                            "android.content.DialogInterface:int", "dialog:which", "", "void"), 135);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // This cancel button does nothing but hand its click, as a join point holding the
            // dialog and the button index, to the dialog aspect.
            JoinPoint point = Factory.makeJP(clickPart, this, this, dialogInterface, Conversions.intObject(i));
            AlertDialogAOP.aspectOf().getDialogInfo(point);
        }
    }

    // "立即连接" in the printer-not-connected dialog
    static class ConnectListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart clickPart = null;
        /**
         * The fragment whose connect() this button calls.
         */
        final PrintDamageFragment fragment;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("PrintDamageFragment.java", ConnectListener.class);
            clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment$3",
                            "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 129);
        }

        ConnectListener(PrintDamageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            JoinPoint point = Factory.makeJP(clickPart, this, this, dialogInterface, Conversions.intObject(i));
            // The finally block makes sure the dialog aspect hears about the click after the
            // connect attempt, even if connect() throws.
            try {
                fragment.connect();
            } finally {
                AlertDialogAOP.aspectOf().getDialogInfo(point);
            }
        }
    }

    // "取消" in the reprint dialog
    static class CancelReprintListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart clickPart = null;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("PrintDamageFragment.java", CancelReprintListener.class);
            clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment$5",
                            "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 159);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            JoinPoint point = Factory.makeJP(clickPart, this, this, dialogInterface, Conversions.intObject(i));
            // Like the other cancel button, it only reports the click.
            AlertDialogAOP.aspectOf().getDialogInfo(point);
        }
    }

    // "继续打印" in the reprint dialog
    static class ReprintListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart clickPart = null;
        /**
         * The fragment whose printReject this button queues.
         */
        final PrintDamageFragment fragment;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("PrintDamageFragment.java", ReprintListener.class);
            clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageFragment$4",
                            "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 164);
        }

        ReprintListener(PrintDamageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            JoinPoint point = Factory.makeJP(clickPart, this, this, dialogInterface, Conversions.intObject(i));
            try {
                // The reprint runs on a pool thread, not the click thread. The dialog aspect is
                // told of the click once the task is handed to the pool, not after printing.
                ThreadPoolManager
                        .getInstance()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                // printReject reads the fragment's printInfo as it stands when the
                                // task runs.
                                fragment.printReject();
                            }
                        });
            } finally {
                AlertDialogAOP.aspectOf().getDialogInfo(point);
            }
        }
    }
}
