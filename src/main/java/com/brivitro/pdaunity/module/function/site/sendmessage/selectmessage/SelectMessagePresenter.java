/*
 * Sends one request per row. Each row without a number gets the next value after the counter
 * stored in BillNumber, and its template placeholders are filled with its bill code and that
 * number. Every response updates the row's status in the view. Only a success reply persists that
 * row's number as the new counter.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.client.pda.PDACallback;
import com.brivitro.pdaunity.component.http.request.pda.sendmessage.PDASendMessageRequest;
import com.brivitro.pdaunity.component.http.rpto.pda.PDAXMLParam;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.SendMessageRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.BillNumber;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.List;

public class SelectMessagePresenter extends AbstractPresenter<SelectMessageContract.View> implements SelectMessageContract.Presenter {

    private static final String TAG = "SelectMessagePresenter";

    /**
     * Running counter used for assigning numbers within one sendMessage call, seeded from the
     * stored value.
     */
    private int sendNumber;

    @Override
    public void onCreate() {
    }

    @Override
    public void sendMessage(List<ScanCheckBoxDetail> list, String message) {
        //发送短信的模板，包含{单号}和{编号}，需要做一个替换

        BillNumber billNumber = TinySet.get(BillNumber.class);
        XLog.d(TAG, "billNumber.billNumber=" + billNumber.billNumber);
        // Example: the stored counter is 10 and the rows have sendNumber 0, 5, 0. They become 11,
        // 5, 12. An already numbered row keeps its number, so resending it uses no new number.
        sendNumber = billNumber.billNumber;
        for (int i = 0; i < list.size(); i++) {
            ScanCheckBoxDetail detail = list.get(i);
            if (detail.sendNumber == 0) {
                detail.sendNumber = ++sendNumber;
            }
            send(i, detail, message);
        }
    }

    @Override
    public String getText(String billNo,String orderNo) {
        //本地化写死一个模板，模板提供两个标识符：1.单号 2.快递编号
        Token token = TinySet.get(Token.class);
        // Token fields are joined into the text first. The two %s slots then take billNo and
        // orderNo in that order.
        return String.format("先生/女士,您好!我是中通快递员" + token.u_name + "(工号" + token.u_company_code + "." + token.u_code + "),电话"
                + token.u_tel + ",正在派送您的快递,单号为%s,您的快递编号为%s,感谢您对中通的支持,祝您工作顺利,生活愉快!",billNo,orderNo);
    }

    private void send(final int position, final ScanCheckBoxDetail detail, String message) {
        // The callback captures this BillNumber instance and writes the row's number into it on
        // success.
        final BillNumber billNumber = TinySet.get(BillNumber.class);
        //每个请求只发送一个单号
        PDACallback<PDAXMLParam<SendMessageRPTO>> callback = new PDACallback<PDAXMLParam<SendMessageRPTO>>() {
            @Override
            public void onRequestSuccess(PDAXMLParam<SendMessageRPTO> response) {
                super.onRequestSuccess(response);
                getView().dismissProgressDialog();
                // Only the first body element is read, and success means its message equals the
                // success text exactly.
                SendMessageRPTO rpto = response.body.get(0);
                String msg = rpto.message;
                if (TextUtils.equals(msg, "提交成功")) {
                    //发送成功的编号存入TinySet
                    billNumber.billNumber = detail.sendNumber;
                    TinySet.set(billNumber);
                    getView().update(position, "提交成功");
                } else {
                    getView().showToast(msg);
                    getView().update(position, "提交失败");
                }
            }

            @Override
            public void onRequestFail(String msg) {
                super.onRequestFail(msg);
                getView().dismissProgressDialog();
                getView().showToast(msg);
                getView().update(position, "提交失败");
            }
        };
        getView().showProgressDialog();
        //替换模板中的单号和编号，得到完整的短信
        String cMssage = message.replace("{单号}", detail.billCode).replace("{编号}", "" + detail.sendNumber);
        // The first character of receiverName is prefixed to the text, so receiverName must be
        // non-empty.
        HttpManager.get(PDASendMessageRequest.class).sendMessage(detail.billCode, detail.receiverName.substring(0, 1) + cMssage, detail.receiverPhoneNumber, callback);
    }
}
