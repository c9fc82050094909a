/*
 * Looks up the customer-account record for a bill code, then opens a reusable phone-editing dialog
 * so sender and receiver mobile numbers can be filled in. The lookup result is read right after
 * execute returns, and the dialog is opened through a post on the view's controller. The flag
 * dialogHasTip decides what the shared dialog listener does. In edit mode it saves the numbers on
 * a pool thread and, on a cancel-flagged success, routes to the transfer print screen with the
 * stored bill code. In tip mode a cancel routes there directly.
 */
package com.brivitro.pdaunity.module.function.pub.print.replenish;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.OrderCustomerAccountRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.widget.EditPhoneDialog;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.zrouter.ZRouter;

/**
 * 脱敏面单补录
 */

public class DesensityReplenishPresenter extends AbstractPresenter<DesensityReplenishContract.View> implements DesensityReplenishContract.Presenter {

    private static final String TAG = "DesensityReplenishPresenter";
    private EditPhoneDialog editPhoneDialog;
    private boolean dialogHasTip;
    private String senderMobile;
    private String receiverMobile;

    /**
     * Set by getAccountInfo and read later by the dialog listener and the save task, so it always
     * belongs to the most recent lookup.
     */
    private String billCode;
    @Override
    public void onCreate() {

    }

    @Override
    public void getAccountInfo(final String billCode) {
        // Stored before the request so that a later save or route uses this code even if the
        // lookup fails.
        this.billCode = billCode;
        XLog.d(TAG,"getInfoAndPrint");
        final SimpleJsonResponse<OrderCustomerAccountRPTO> infoResponse = HttpManager.get(ScanShRequest.class).getOrderWithAccount(billCode);
        // 执行查询面单操作
        infoResponse.execute();
        // 请求面单失败直接返回
        if (!infoResponse.isSucc()) {
            getView().setScanError(infoResponse.getError());
            return;
        }
        // 服务器返回数据为空
        if (infoResponse.getData() == null) {
            getView().setScanError("获取面单信息失败");
            return;
        }
        // 检查电话脱敏
        checkPhone(infoResponse.getData());
    }



    /**
     * 检查用户电话脱敏情况
     */
    private void checkPhone(final OrderCustomerAccountRPTO data) {
        // Cleared so numbers from an earlier bill are not kept if the dialog for this bill is
        // never completed.
        senderMobile = null;
        receiverMobile = null;
        boolean isConsigneePhone =  TextUtils.isNotEmpty(data.receiverMobile);
        boolean isContactsPhone = TextUtils.isNotEmpty(data.senderMobile);
        // Edit mode is chosen if either number is present. For example, receiver "" with sender
        // set gives hasTip false and a prefilled dialog, while both empty gives hasTip true and
        // only the tip text.
        if (isConsigneePhone || isContactsPhone){
            getView().getController().post(new Runnable() {
                @Override
                public void run() {
                    editPhone(data.receiverMobile, data.senderMobile, false);
                }
            });
        }else {
            getView().getController().post(new Runnable() {
                @Override
                public void run() {
                    editPhone(data.receiverMobile, data.senderMobile, true);
                }
            });
        }
    }

    /**
     * 显示编辑电话号码
     */
    private void editPhone(String receiverMobile, String senderMobile, final boolean hasTip) {
        // Kept in a field because the listener is created once, with the first dialog, and must
        // read the mode of the current showing.
        dialogHasTip = hasTip;
        // The dialog and its listener are built only on first use and reused for later bills.
        if (editPhoneDialog == null) {
            editPhoneDialog = new EditPhoneDialog(getView().getContext()).setOnPhoneInputListener(new EditPhoneDialog.OnPhoneInputListener() {
                @Override
                public void onError(String msg) {
                    getView().setScanError(msg);
                }

                @Override
                public void onDone(String senderPhone, String consigneePhone, boolean isCancel) {
                    DesensityReplenishPresenter.this.senderMobile = senderPhone;
                    DesensityReplenishPresenter.this.receiverMobile = consigneePhone;
                    // In tip mode nothing is saved, and a non-cancel finish does nothing further.
                    if (DesensityReplenishPresenter.this.dialogHasTip)
                    {
                        if (isCancel){
                            XLog.d(TAG,"billCode2222="+billCode);
                            // 跳转转单打单页面
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity")
                                    .with("bill_code", billCode)
                                    .jump();
                        }
                    }else {
                        // Passes the numbers just stored from the dialog; the save task also reads
                        // the billCode field.
                        savePhone(DesensityReplenishPresenter.this.senderMobile, DesensityReplenishPresenter.this.receiverMobile, isCancel);
                    }
                }
            });
        }
        if (hasTip){
            editPhoneDialog.showTipText();
        }else {
            // The parameters shadow the fields here, so these are the values from the lookup, not
            // the cleared fields.
            editPhoneDialog.setNumber(senderMobile,receiverMobile );
        }
        editPhoneDialog.show();
    }

    private void savePhone(final String senderMobile, final String receiverMobile, final boolean isCancel){
        // The progress dialog is dismissed by the task after the request returns, whatever the
        // outcome.
        getView().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 保存服务端电话脱敏信息
                ZTOResponse saveResponse = HttpManager.get(ScanShRequest.class).saveOrderAccount(billCode, senderMobile, receiverMobile);
                saveResponse.execute();
                getView().dismissProgressDialog();
                // Routing needs both request success and a true Boolean result. A successful save
                // without the cancel flag stays on this screen.
                if (saveResponse.isSucc()) {
                    // 服务器提交成功
                    if (((HttpEntity<Boolean>) saveResponse.getData()).getResult()) {
                        // 脱敏信息服务器修改成功，跳转转单打单界面
                        if (isCancel){
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity")
                                    .with("bill_code", billCode)
                                    .jump();
                        }
                    } else {
                        getView().setScanError("信息保存失败,请稍候重试");
                    }
                } else {
                    getView().setScanError("信息保存失败,请稍候重试");
                }
            }
        });
    }

}
