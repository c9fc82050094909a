/*
 * Prints a transfer order for one scanned bill in four steps. It fetches the bill's print
 * accounts, settles on one (the only account, a flagged default, or the user's pick), lets the
 * user edit sender and receiver mobiles when the order has any, then requests a transfer order and
 * hands it to the view for printing. The chosen account and any edited numbers are kept in fields
 * between dialog callbacks, so each step reads what the step before it stored. After printing, the
 * transfer order's logistic code is queued as a transit-scan upload record, so afterPrinted
 * depends on an earlier successful getPrintInfoAndPrint.
 */
package com.brivitro.pdaunity.module.function.pub.print.transfer;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.OrderCustomerAccountRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.OrderCustomerAccountRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.TransferPrint;
import com.brivitro.pdaunity.component.support.printer.data.EmsData;
import com.brivitro.pdaunity.component.support.widget.PhoneInputDialog;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;

public class PrintTransferPresenter extends AbstractPresenter<PrintTransferScanContract.View> implements PrintTransferScanContract.Presenter {

    private static final String TAG = "PrintTransferPresenter";
    /**
     * Bill being processed, set by getAccountInfo and reused for the transfer-order request and
     * the upload record.
     */
    private String billCode;
    /**
     * Created on first use and reused for later bills; each reuse refreshes its numbers.
     */
    private PhoneInputDialog phoneInputDialog;
    /**
     * Numbers entered in the phone dialog; they stay null unless the user edits them, and are then
     * sent as replacements.
     */
    private String senderMobile;
    private String receiverMobile;

    /**
     * Account picked by checkAccount or the chooser dialog; its siteAccountDetailId goes into the
     * transfer-order request.
     */
    private String accountId;
    private String accountType;

    /**
     * Last transfer order returned by the server; createTrasferRecord reads its logisticCode.
     */
    private TransferOrderRPTO printInfo;

    @Override
    public void onCreate() {
    }

    /**
     * The lookup blocks on execute(), so it runs on the caller's thread. A failed response shows
     * the server error, a success with no data shows its own message, and only real data moves on
     * to account selection.
     */
    @Override
    public void getAccountInfo(String billCode) {
        this.billCode = billCode;
        XLog.d(TAG, "getInfoAndPrint");

        ScanShRequest scanShRequest = HttpManager.get(ScanShRequest.class);
        SimpleJsonResponse<OrderCustomerAccountRPTO> response = scanShRequest.getOrderWithAccount(billCode);
        response.execute();
        if (!response.isSucc()) {
            getView().showError(response.getError());
        } else {
            if (response.getData() == null) {
                getView().showError("获取打印面单账号失败");
            } else {
                checkAccount(response.getData());
            }
        }
    }

    private void checkAccount(final OrderCustomerAccountRPTO data) {
        // Clears the previous bill's choice first, because the default-account branch below
        // decides by whether accountId is still null.
        accountId = null;
        accountType = null;
        List<OrderCustomerAccountRPTO.Account> list = data.accounts;
        if (list != null && list.size() != 0) {
            // With exactly one account, neither the setting nor a dialog is consulted.
            if (list.size() == 1) {
                accountId = list.get(0).siteAccountDetailId;
                accountType = list.get(0).shipperCode;
                checkPhone(data);
            } else {
                // With several accounts, the stored TransferPrint setting decides whether
                // server-flagged defaults are honoured or the user always picks.
                TransferPrint transferPrint = TinySet.get(TransferPrint.class);
                if (transferPrint.isDefaultAccount) {
                    // If several accounts are flagged, the last one wins. If none is flagged,
                    // the user is asked to pick one.
                    for (OrderCustomerAccountRPTO.Account account : list) {
                        if (account.hasDefault) {
                            accountId = account.siteAccountDetailId;
                            accountType = account.shipperCode;
                        }
                    }
                    if (accountId == null) {
                        choiceAccount(data);
                    } else {
                        checkPhone(data);
                    }
                } else {
                    choiceAccount(data);
                }
            }
        } else {
            // Reached when the list is null or empty.
            getView().showError("未维护打印面单账号");
        }
    }

    private void choiceAccount(final OrderCustomerAccountRPTO data) {
        // Labels follow list order, so the clicked index maps straight back to data.accounts.
        String[] mItems = new String[data.accounts.size()];
        for (int i = 0; i < data.accounts.size(); i++) {
            mItems[i] = data.accounts.get(i).customerName + "(" + data.accounts.get(i).shipperName + ")";
        }
        getView().getController().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("请选择打印面单账号")
                .setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountId = data.accounts.get(which).siteAccountDetailId;
                        accountType = data.accounts.get(which).shipperCode;
                        checkPhone(data);
                    }
                }));
    }


    private void checkPhone(final OrderCustomerAccountRPTO data) {
        // Resets edited numbers so that a previous bill's edits are not sent with this one.
        receiverMobile = null;
        senderMobile = null;
        boolean hasReceiver = TextUtils.isNotEmpty(data.receiverMobile);
        boolean hasSender = TextUtils.isNotEmpty(data.senderMobile);

        // An order with neither mobile has nothing to edit, so the request goes out at once;
        // otherwise the phone dialog is posted through the controller.
        if (!hasReceiver && !hasSender) {
            getPrintInfoAndPrint();
        } else {
            getView().getController().post(new Runnable() {
                @Override
                public void run() {
                    editPhone(data.receiverMobile, data.senderMobile);
                }
            });
        }
    }

    private void getPrintInfoAndPrint() {
        // The network call runs on the shared thread pool, not on the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 获取面单信息并且创建转单
                OrderCustomerAccountRQTO rqto = new OrderCustomerAccountRQTO();
                rqto.billCode = billCode;
                rqto.siteAccountDetailId = accountId;
                // Replacement numbers and hasModified are set only when the dialog supplied at
                // least one number; otherwise the server gets just the bill and the account.
                if (TextUtils.isNotEmpty(receiverMobile)||TextUtils.isNotEmpty(senderMobile)){
                    rqto.newReceiverMobile = receiverMobile;
                    rqto.newSenderMobile = senderMobile;
                    rqto.hasModified = true;
                }
                ScanShRequest scanShRequest = HttpManager.get(ScanShRequest.class);
                SimpleJsonResponse<TransferOrderRPTO> response = scanShRequest.createTransOrder(rqto);
                response.execute();

                if (!response.isSucc()) {
                    getView().showError(response.getError());
                } else {
                    if (response.getData() == null) {
                        getView().showError("获取打印信息失败");
                    } else {
                        // Stored before printYzpy so that afterPrinted can later read the logistic
                        // code.
                        printInfo = response.getData();
                        getView().printYzpy(printInfo);
                    }
                }
            }
        });
    }
    private void editPhone(String receiverMobile, String senderMobile) {
        if (phoneInputDialog == null) {
            // setNumber takes the sender before the receiver, the reverse of this method's
            // parameters.
            phoneInputDialog = new PhoneInputDialog(getView().getContext())
                    .setNumber(senderMobile, receiverMobile)
                    .setOnPhoneInputListener(new PhoneInputDialog.OnPhoneInputListener() {
                        @Override
                        public void onError(String error) {
                            getView().showError(error);
                        }

                        @Override
                        public void onDone(String senderMobile, String receiverMobile) {
                            // The callback parameters shadow the fields, so the fields are written
                            // through the outer instance before the request starts.
                            PrintTransferPresenter.this.senderMobile = senderMobile;
                            PrintTransferPresenter.this.receiverMobile = receiverMobile;
                            getPrintInfoAndPrint();

                        }
                    });
        } else {
            // A reused dialog only needs this bill's numbers.
            phoneInputDialog.setNumber(senderMobile, receiverMobile);

        }
        phoneInputDialog.show();
    }

    @Override
    public EmsData toPrintData(TransferOrderRPTO data) {
        Token token = TinySet.get(Token.class);
        EmsData report = new EmsData();
        report.sn = token.sn;
        report.date = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());

        // The printed bill code is the transfer order's logisticCode, not the scanned billCode.
        report.billCode = data.logisticCode;
        report.packageCode = data.packageCode;
        report.packageName = data.packageName;
        report.receiverMobile = data.receiverMobile;
        report.receiverName = data.receiverName;
        // Parts are joined with no separator, e.g. "ProvA" + "CityB" + "CtyC" + "Rd 1" gives
        // "ProvACityBCtyCRd 1".
        report.receiverAddress = data.receiverProvinceName+data.receiverCityName+data.receiverCounty+data.receiverAddress;

        report.senderName = data.senderName;
        report.senderMobile = data.senderMobile;
        report.senderAddress = data.senderProvinceName+data.senderCityName+data.senderCounty+data.senderAddress;


        report.mark = data.markDestination;
        report.remark = data.selfDefinePrintContent;

        return report;
    }

    @Override
    public void afterPrinted(int result) {
        PrintTransferUMneg.print("打印成功-" + billCode);

        getView().getController().showToast("打印成功", PDAToast.Action.SUCCESS);
        getView().clearBillText();
        createTrasferRecord();
    }

    private void createTrasferRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool unifiedPool = new TUploadPool();

        unifiedPool.setScanType(ScanType.TRANSIT_SCAN.getType());
        unifiedPool.setFunctionType(getView().getFunctionType());
        // Company code and user code joined by a dot, e.g. company 100 and user 7 give "100.7".
        unifiedPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        unifiedPool.setTranferCompany("EMS");
        // Pairs the scanned bill with the new logistic code under a fixed transfer-company string.
        unifiedPool.setTranferBillCode(printInfo.logisticCode);
        unifiedPool.setBillCode(billCode);
        unifiedPool.setScanSiteCode(token.u_company_code);
        unifiedPool.setScanTime(TimeManager.getInstance().getTime());

        unifiedPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(unifiedPool);
        createRecord(taskModel);
    }

    /**
     * Stamps the scan time at task creation, overwriting any earlier value, then hands the task to
     * PDAUploadManager. Only a FAIL result is reported; success is silent.
     */
    public void createRecord(TaskModel taskModel) {
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                break;
            case FAIL:
                getView().showError("创建上传任务失败");
                break;
        }
    }
}
