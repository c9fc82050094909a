/*
 * Centered, cancelable dialog for entering sender and receiver phone numbers, with a print button
 * and a scan button. setNumber shows only the fields whose numbers are given, while showTipText
 * hides both fields and shows a tip instead. Clicking either button checks each visible field
 * through CheckRuleManager and reports the first failure to the listener. Otherwise it passes the
 * trimmed numbers, plus whether print was chosen, to onDone and dismisses. A listener must be set
 * before a button is clicked.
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

/**
 * 输入号码的对话框，带打印和扫描按钮
 */
public class EditPhoneDialog extends Dialog implements View.OnClickListener {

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
        void onDone(String sender, String receiver, boolean isHaveInfo);
    }
    private OnPhoneInputListener onPhoneInputListener;

    // 输出手机号码
    private String senderNum;//发件人
    /**
     * Both numbers keep their values between clicks; a field that is hidden now leaves its earlier
     * value (null if never set), and that value is still passed to onDone.
     */
    private String receiverNum;//收件人

    // 标签
    private TextView txtSender;
    private TextView txtReceiver;
    private TextView txtTip;
    private TextView txtDismiss; //关闭按钮

    // 输入控件
    private DelEditText edtSender;
    private DelEditText edtReceiver;

    /**
     * Set on each completed click: false for the scan button, true for print.
     */
    private boolean hasPrint = true;

    public EditPhoneDialog(Context context) {
        super(context, R.style.PhoneInputDialog);
        setContentView(R.layout.edit_phone);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Centers the window by changing its layout attributes in place.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        init();
    }

    private void init(){
        txtSender = findViewById(R.id.txt_sender);
        edtSender = findViewById(R.id.edt_sender);
        txtReceiver = findViewById(R.id.txt_receiver);
        edtReceiver = findViewById(R.id.edt_receiver);
        txtTip = findViewById(R.id.txt_tip);

        txtDismiss = findViewById(R.id.txt_dismiss);
        txtDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.txt_print).setOnClickListener(this);
        findViewById(R.id.txt_scan).setOnClickListener(this);
    }

    public EditPhoneDialog setNumber(String sender, String receiver){
        // Visibility also marks a field as in use: onClick checks only the fields left VISIBLE
        // here.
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
        // Hides the tip so that field mode and tip mode are never shown together.
        txtTip.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏号码输入，显示提示文字
     * @return 当前对话框
     */
    public EditPhoneDialog showTipText(){
        edtSender.setText("");
        txtSender.setVisibility(View.GONE);
        edtSender.setVisibility(View.GONE);

        edtReceiver.setText("");
        txtReceiver.setVisibility(View.GONE);
        edtReceiver.setVisibility(View.GONE);
        txtTip.setVisibility(View.VISIBLE);
        return this;
    }


    public EditPhoneDialog setOnPhoneInputListener(OnPhoneInputListener listener){
        this.onPhoneInputListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Tests the label's visibility, which setNumber and showTipText always set together with
        // its edit box.
        if (txtSender.getVisibility() == View.VISIBLE){
            boolean isCheckSender = CheckRuleManager.getInstance().checkPhoneNum(edtSender.getText().toString().trim());
            if (!isCheckSender) {
                // Returns before dismiss, so the dialog stays open for correction.
                onPhoneInputListener.onError("请输入正确的发件人手机号");
                return;
            }
            senderNum = edtSender.getText().toString().trim();
        }

        if (txtReceiver.getVisibility() == View.VISIBLE){
            boolean isCheckReceiver = CheckRuleManager.getInstance().checkPhoneNum(edtReceiver.getText().toString().trim());
            if (!isCheckReceiver) {
                onPhoneInputListener.onError("请输入正确的收件人手机号");
                return;
            }
            receiverNum = edtReceiver.getText().toString().trim();
        }

        // Any click that is not scan counts as print, since only the print and scan views use this
        // listener.
        if (v.getId() == R.id.txt_scan){
            hasPrint = false;
        } else {
            hasPrint = true;
        }

        // isHaveInfo receives hasPrint, so true means print was tapped.
        onPhoneInputListener.onDone(senderNum, receiverNum, hasPrint);
        dismiss();
    }
}
