/*
 * Modal dialog that collects sender and receiver phone numbers through one done button, and back
 * or an outside touch cannot close it. setNumber shows only the fields whose numbers are
 * non-empty. On done, each visible field is trimmed and checked by CheckRuleManager; the first
 * failure goes to onError and leaves the dialog open. Otherwise onDone receives both numbers and
 * the dialog closes. A listener must be set before done is tapped.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class PhoneInputDialog extends Dialog {

    public interface OnPhoneInputListener{

        /**
         * 验证失败
         * @param error 错误信息
         */
        void onError(String error);

        /**
         * 录入完成
         * @param sender 发件人
         * @param receiver 收件人
         */
        void onDone(String sender, String receiver);
    }
    private OnPhoneInputListener onPhoneInputListener;

    // 输出手机号码
    private String senderNum;//发件人
    /**
     * Values persist across taps; a hidden field's number stays at its last value, or null if it
     * was never checked.
     */
    private String receiverNum;//收件人

    // 标签
    private TextView txtSender;
    private TextView txtReceiver;

    // 输入控件
    private DelEditText edtSender;
    private DelEditText edtReceiver;

    public PhoneInputDialog(Context context) {
        super(context, R.style.PhoneInputDialog);
        setContentView(R.layout.phone_input);
        // With both flags false, the dialog closes only through dismiss, which this class calls
        // after a successful done.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        init();
    }

    private void init(){
        txtSender = findViewById(R.id.txt_sender);
        edtSender = findViewById(R.id.edt_sender);
        txtReceiver = findViewById(R.id.txt_receiver);
        edtReceiver = findViewById(R.id.edt_receiver);


        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label visibility marks which fields are in use; setNumber keeps each label and
                // its edit box in the same state.
                if (txtSender.getVisibility() == View.VISIBLE){
                    boolean isCheck = CheckRuleManager.getInstance().checkPhoneNum(edtSender.getText().toString().trim());
                    if (!isCheck) {
                        onPhoneInputListener.onError("请输入正确的发件人手机号");
                        return;
                    }
                    senderNum = edtSender.getText().toString().trim();
                }

                if (txtReceiver.getVisibility() == View.VISIBLE){
                    boolean isCheck = CheckRuleManager.getInstance().checkPhoneNum(edtReceiver.getText().toString().trim());
                    if (!isCheck) {
                        onPhoneInputListener.onError("请输入正确的收件人手机号");
                        return;
                    }
                    receiverNum = edtReceiver.getText().toString().trim();
                }
                // If both fields are hidden, no check runs and onDone gets the stored values,
                // which are null on first use.
                onPhoneInputListener.onDone(senderNum, receiverNum);
                dismiss();
            }
        });
    }

    public PhoneInputDialog setNumber(String sender, String receiver){
        if (TextUtils.isNotEmpty(sender)){
            edtSender.setText(sender);
            // Moves the cursor to the end of the prefilled number.
            edtSender.setSelection(sender.length());
            txtSender.setVisibility(View.VISIBLE);
            edtSender.setVisibility(View.VISIBLE);
        } else {
            edtSender.setText("");
            txtSender.setVisibility(View.GONE);
            edtSender.setVisibility(View.GONE);
        }

        if (TextUtils.isNotEmpty(receiver)) {
            edtReceiver.setText(receiver);
            edtReceiver.setSelection(receiver.length());
            txtReceiver.setVisibility(View.VISIBLE);
            edtReceiver.setVisibility(View.VISIBLE);
        } else {
            edtReceiver.setText("");
            txtReceiver.setVisibility(View.GONE);
            edtReceiver.setVisibility(View.GONE);
        }

        return this;
    }

    public PhoneInputDialog setOnPhoneInputListener(OnPhoneInputListener listener){
        this.onPhoneInputListener = listener;
        return this;
    }
}
