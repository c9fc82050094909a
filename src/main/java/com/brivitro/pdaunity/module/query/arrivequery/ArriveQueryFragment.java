/*
 * Lets the user type or scan a waybill code and asks the server whether that code had an arrive
 * scan. Edit completion and the done button both pass the trimmed text to onScan. onScan rejects
 * an empty code, or one that fails the local rule check, with a toast and a warning ring;
 * otherwise it clears the field and calls billCheck. billCheck sends the arrive check request and
 * shows a false answer through showDialog, which reuses a single AlertDialog kept in a field
 * across scans.
 */
package com.brivitro.pdaunity.module.query.arrivequery;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArriveQueryFragment extends AbsScanFragment {

    /**
     * Input for the bill code; it is cleared once a code passes the local rule check, so the next
     * entry starts empty.
     */
    private CompleteEditText edtValue;
    /**
     * Created on the first warning and kept for later ones, so this fragment never holds more than
     * one warning dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected int getContentView() {
        return R.layout.fragment_arrive_query;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        edtValue = (CompleteEditText) findViewById(R.id.edt_value);
        edtValue.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                onScan(edtValue.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            // join point reported to the click collection aspect
            private final JoinPoint.StaticPart clickPart;

            {
                // The descriptor is built once per listener instance, so each click only creates
                // the runtime join point before reporting it.
                Factory factory = new Factory("ArriveQueryFragment.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.query.arrivequery.ArriveQueryFragment$2",
                                "android.view.View", "v", "", "void"), 39);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // Takes the same path as edit completion, so the button and the keyboard submit
                // behave alike.
                onScan(edtValue.getText().toString().trim());
            }
        });
    }

    @Override
    public void onScan(String data) {
        // An empty code stops here with a toast and a warning ring; it never reaches the rule
        // check or the server.
        if (TextUtils.isEmpty(data)) {
            showScanError("请输入运单号");
            return;
        }
        if (CheckRuleManager.getInstance().checkBillCode(data)) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            // The field is cleared before the request is sent, so later the dialog message, not
            // the field, carries the code that was checked.
            edtValue.setText("");
            billCheck(data);
        } else {
            showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
        }
    }

    private void billCheck(String billCode) {
        HttpManager.get(ScanShRequest.class).arriveCheck(billCode, new SimpleJsonCallback<Boolean>() {
            @Override
            public void onSuccess(boolean success, String msg, Boolean data) {
                super.onSuccess(success, msg, data);
                // A dialog appears only when the call succeeded and the server returned false, and
                // the screen is still there. A true result shows nothing.
                if (success && !data && getActivity() != null) {
                    // The dialog is built and shown on the UI thread, whatever thread delivers the
                    // callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The length covers the 3-character prefix plus the code. For a
                            // 12-character code the first 15 characters are styled, and the line
                            // after the newline is not.
                            showDialog("单号:" + billCode + "\n24小时内未在本站点进行到件扫描,请核实", billCode.length() + 3);
                        }
                    });

                }
            }

            @Override
            public void onFailure(boolean success, String msg, String code, Boolean data) {
                super.onFailure(success, msg, code, data);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    private void showDialog(String msg, int length) {
        SpannableString spannableString = new SpannableString(msg);//数据源
        // Bold and 1.5x size cover the same range [0, length); if length exceeded msg.length(),
        // setSpan would throw.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //两者同时使用
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("请注意")
                    .setMessage(spannableString)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", null)
                    .show();
        } else {
            // A dialog still on screen from an earlier scan is dismissed first, then shown again
            // with the new message.
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog.setMessage(spannableString);
            alertDialog.show();
        }
        // The warning ring plays for every dialog, new or reused.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * Used for both the empty-input and failed-rule cases: a toast plus the warning ring.
     */
    private void showScanError(String msg) {
        showToast(msg);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }
}
