/*
 * Drives a transfer-print scan screen with a bill code input, whose done button is labelled
 * "print", and a checkbox that persists the default e-waybill account choice. A bill code passed
 * in the router bundle under "bill_code" is filled in on resume. On completion the code is
 * checked, then printer connection, and only then is the presenter asked for account info. The
 * presenter answers through printEms or printYzpy, which turn the order into print data for the
 * matching template. The printer's state callback either tells the presenter the print finished or
 * logs the failure reason.
 */
package com.brivitro.pdaunity.module.function.pub.print.transfer;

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
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnTipClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkbox.ScanCheckBox;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterScanFragmentV1;
import com.brivitro.pdaunity.component.sp.model.TransferPrint;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * 转单打单 Fragment
 */
@MVP(PrintTransferPresenter.class)
public class PrintTransferFragment extends AbsPrinterScanFragmentV1 implements PrintTransferScanContract.View {

    /**
     * Handle to the bill code input. It is assigned in onUICreate, and every handler that uses it
     * depends on that having run first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    private PrintTransferScanContract.Presenter presenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The presenter comes from the @MVP binding; connect is started at setup so the printer
        // link can be ready before the first print.
        presenter = getMvp().getPresenter(PrintTransferScanContract.Presenter.class);
        connect();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                // 输入单号框
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入单号")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("打印")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Validation order: empty input reports "请输入单号", a code failing
                                // the bill rule reports "单号规则错误", and only a valid code is
                                // accepted.
                                String value = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("请输入单号");
                                    return;
                                }
                                // 1. 单号规则校验
                                if (!CheckRuleManager.getInstance().checkBillCode(value)) {
                                    setScanError("单号规则错误");
                                    return;
                                }
                                // 单号校验正确，设置数值
                                mItemBillCode.getItem().setResult(value);
                            }
                        })
                // 使用默认电子面单账号
                ).add(new ScanCheckBox()
                        .setName("使用默认电子面单账号")
                        .setCheck(TinySet.get(TransferPrint.class).isDefaultAccount)
                        .setOnTipClick(new OnTipClick<ScanCheckBox>() {
                            @Override
                            public void click(int position, ScanCheckBox item) {
                                getController().showDialog(new AlertDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage("勾选默认账号指从网点设置的多个电子面单账号中取默认的电子面单账号进行打印")
                                        .setCancelable(false)
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }));
                            }
                        }).setCheckChange(new OnInputCheckChange<ScanCheckBox>() {
                            @Override
                            public void change(int position, ScanCheckBox item, boolean isCheck) {
                                // Read-modify-write on the stored object keeps its other fields
                                // unchanged.
                                TransferPrint transferPrint = TinySet.get(TransferPrint.class);
                                transferPrint.isDefaultAccount = isCheck;
                                TinySet.set(transferPrint);
                            }
                        })
                );
    }

    @Override
    public void onUICreate() {
        // 获取运单号输入控件
        mItemBillCode = getController().getItemUpdate(0);
    }

    @Override
    public void onUIResume() {
        // 带入路由传递的单号
        String billCode = (String) ZRouter.getInstance().getBundle().get("bill_code");
        if (!TextUtils.isEmpty(billCode)) {
            mItemBillCode.getItem().setValue(billCode);
            mItemBillCode.update();
        }
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool uploadPool) {
        return ScanSimpleFactory.create(uploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool tUploadPool) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(tUploadPool, getFunctionType()));
        return detail;
    }

    @Override
    public boolean onItemLongClick(int position, int longIndex, TUploadPool data) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    /**
     * 完成键校验
     */
    @Override
    public boolean onCompleteResultCheck() {
        // Completion is blocked until the bill code item reports complete, that is, after it has
        // passed validation.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.PINRT_TRANSFER_SCAN;
    }

    @Override
    public void onComplete() {
        // Without a printer no lookup happens. "立即连接" only reconnects, so the user must press
        // print again afterwards.
        if (!isPrintConnected()) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("打印机未连接，无法打印")
                    .setPositiveButton("立即连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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
        // The success sound plays before the lookup, so it confirms only the local checks.
        setScanSuccess();
        // 获取面单账号信息
        presenter.getAccountInfo(mItemBillCode.getItem().getValue());
    }

    @Override
    public void printEms(TransferOrderRPTO transferOrder) {
        // The template follows from which callback the presenter invokes: EMS here, YZPY in
        // printYzpy.
        print(presenter.toPrintData(transferOrder), PrintTemplateType.EMS);
    }

    @Override
    public void printYzpy(TransferOrderRPTO transferOrder) {
        print(presenter.toPrintData(transferOrder), PrintTemplateType.YZPY);
    }

    @Override
    public void showError(String error) {
        getController().showToast(error);
    }

    @Override
    public void onPrinterDeviceConnectStateChange(boolean connected) {
        super.onPrinterDeviceConnectStateChange(connected);
        if (connected) {
            showToast("打印机连接成功", PDAToast.Action.SUCCESS);
        }
    }

    @Override
    public void onPrinterDevicePrintStateChange(boolean success, String tag, int error) {
        super.onPrinterDevicePrintStateChange(success, tag, error);
        // On success the presenter receives this screen's function type for its post-print step.
        if (success) {
            // 打印完成之后进行操作
            presenter.afterPrinted(getFunctionType());
        } else {
            // Known error codes get a readable label. For -4 (overheating) and -5 (low battery)
            // the method returns after the label, skipping the summary log and the toast; every
            // other code falls through. For example, -3 logs "缺纸", then "打印失败(tag)-" plus the bill
            // code, then toasts the tag.
            switch (error) {
                case -1:
                    PrintTransferUMneg.print("断开连接");
                    break;
                case -2:
                    PrintTransferUMneg.print("开盖");
                    break;
                case -3:
                    PrintTransferUMneg.print("缺纸");
                    break;
                case -4:
                    PrintTransferUMneg.print("设备过热");
                    return;
                case -5:
                    PrintTransferUMneg.print("电量过低");
                    return;
                case -6:
                    PrintTransferUMneg.print("打印中");
                    break;
                default:
                    PrintTransferUMneg.print("未知错误(" + error + ")");
                    break;
            }
            PrintTransferUMneg.print("打印失败(" + tag + ")-" + mItemBillCode.getItem().getValue());
            getController().showToast(tag);
        }
    }

    @Override
    public void setScanError(String tips) {
        // Shows the message and plays the warning sound, which the presenter's error reports rely
        // on.
        getController().showToast(tips);
        setScanError();
    }

    /**
     * 单号校验失败清空运单号
     */
    @Override
    public void clearBillText() {
        // Both the displayed value and the accepted result are reset, so a later completion check
        // fails until a new code is validated.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void onDestroy() {
        // 断开打印机连接
        getPrintConnectController().disconnect();
        super.onDestroy();
    }

}
