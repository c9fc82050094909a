/*
 * Runs a waybill-entry screen that reprints labels for rejected parcels. The input callback checks
 * the typed number against the bill-code rule. onComplete then checks that the printer is
 * connected and passes the number to the presenter. The presenter answers through this view: it
 * stores a record with setPrintInfo, then asks for a reject or normal print, a confirm dialog or a
 * no-permission notice. Printer state callbacks send a successful print back to the presenter and
 * log failure codes; the printer connection opens in initView and closes in onDestroy.
 */
package com.brivitro.pdaunity.module.function.pub.print.reject;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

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

@MVP(PrintRejectPresenter.class)
public class PrintRejectFragment extends AbsPrinterScanFragmentV1 implements PrintRejectScanContract.View {


    /**
     * Null until onUICreate binds it, so the input callback and completion methods rely on the UI
     * having been created first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;     //运单号输入

    /**
     * Holds whatever record the presenter last passed to setPrintInfo; printReject, printNormal
     * and the print-state callback all read it, so they use the record from the most recent
     * lookup.
     */
    private PrintInfoRPTO printInfo;
    private PrintRejectScanContract.Presenter presenter;
    /**
     * Private and never reassigned here, so both presenter calls always receive 0.
     */
    private int scanType = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
        presenter = getMvp().getPresenter(PrintRejectScanContract.Presenter.class);
        // Starts the printer connection as soon as the view exists, so that by the time a bill is
        // entered onComplete can usually skip the "not connected" dialog.
        connect();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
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
                                // An empty field only plays the warning and shows a toast; a value
                                // that fails the rule does the same with a different message; only
                                // a value that passes is stored as the item's result.
                                String value = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("请输入单号");
                                    return;
                                }
                                if (CheckRuleManager.getInstance().checkBillCode(value)) {
                                    mItemBillCode.getItem().setResult(value);
                                } else {
                                    setScanError("单号规则错误");
                                }

                            }
                        })
                )
                ;
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public void onUICreate() {
        // Index 0 is the waybill input, the only item the builder adds.
        mItemBillCode = getController().getItemUpdate(0);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool task) {
        return ScanSimpleFactory.create(task, getFunctionType());
    }

    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool task) {
        return false;
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool task) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(task, getFunctionType()));
        return detail;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Returning false here keeps onComplete from running while the waybill item reports itself
        // incomplete.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        // Returning early skips the success ring and the presenter request, so a bill entered
        // while the printer is disconnected must be confirmed again after connecting.
        if (!isPrintConnected()) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("打印机未连接，无法打印")
                    .setPositiveButton("立即连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            connect();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }));
            return;
        }
        setScanSuccess();

        // Sends the raw field value, not the stored result, together with scanType.
        presenter.getInfoAndPrint(mItemBillCode.getItem().getValue(), scanType);
    }

    @Override
    public void setPrintInfo(PrintInfoRPTO info) {
        this.printInfo = info;
    }

    @Override
    public void isContinuePrint() {
        // Plays the warning tone before asking; "取消" does nothing, so printInfo stays as it is and
        // nothing is printed.
        setScanError();
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该拦截件已经打印过或已扫描退件，是否继续原单重打?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("继续打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // printReject runs on a pool thread rather than on the thread that
                        // delivers the dialog click.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                printReject();
                            }
                        });
                    }
                }));
    }

    @Override
    public void printReject() {
        // Same data conversion as printNormal; only the template differs, RETURN here and NORMAL
        // there.
        print(presenter.toPrintData(printInfo), PrintTemplateType.RETURN);
    }

    @Override
    public void printNormal() {
        print(presenter.toPrintData(printInfo), PrintTemplateType.NORMAL);
    }

    @Override
    public void showNoPrintDailog() {
        setScanError();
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
    public void onPrinterDeviceConnectStateChange(boolean connected) {
        super.onPrinterDeviceConnectStateChange(connected);
        if (connected) {
            showToast("打印机连接成功", PDAToast.Action.SUCCESS);
        }
    }

    @Override
    public void onPrinterDevicePrintStateChange(boolean printState, String msg, int code) {
        super.onPrinterDevicePrintStateChange(printState, msg, code);
        // A successful print hands the same printInfo and scanType back to the presenter, together
        // with this screen's function type.
        if (printState) {
            //打印成功
            presenter.afterPrinted(printInfo, getFunctionType(), scanType);
        } else {
            //打印失败，按打印机错误码记录
            switch (code) {
                // For example, code -3 logs "缺纸", breaks, and then also logs "打印失败(msg)-" plus the
                // bill code and shows msg as a toast.
                case -1:
                    PrintRejectUMneg.print("断开连接");
                    break;
                case -3:
                    PrintRejectUMneg.print("缺纸");
                    break;
                // Codes -4 and -5 return instead of breaking, so for overheating or low battery
                // only the cause is logged: no failure line and no toast.
                case -4:
                    PrintRejectUMneg.print("设备过热");
                    return;
                case -5:
                    PrintRejectUMneg.print("电量过低");
                    return;
                case -6:
                    PrintRejectUMneg.print("打印中");
                    break;
                case -2:
                    PrintRejectUMneg.print("开盖");
                    break;
                default:
                    PrintRejectUMneg.print("未知错误(" + code + ")");
                    break;
            }

            // Reads the bill code from printInfo, so this line depends on a record having been
            // stored by setPrintInfo.
            PrintRejectUMneg.print("打印失败(" + msg + ")-" + printInfo.getBillCode());
            getController().showToast(msg);
        }
    }

    @Override
    public void setScanError(String msg) {
        // A toast is shown first, then the warning tone plays through the private overload.
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void clearBillText() {
        // Clears both the visible text and the stored result, so a later complete() call starts
        // from an empty item; update() then redraws the field.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

//-----------------------------生命周期---------------------------------------------------------------

    @Override
    public void onDestroy() {
        // Disconnects before the parent class tears down, pairing with the connect() call in
        // initView.
        getPrintConnectController().disconnect();

        super.onDestroy();
    }

    @Override
    public int getFunctionType() {
        // This value selects the header, row and detail layouts built by the three factories
        // above, and it is sent to the presenter after a successful print.
        return FunctionType.Pub.PINRT_REJECT_SCAN;
    }
}
