/*
 * Looks up retention data for one RFID code at a time and keeps the newest results at the top of a
 * list capped at 20 rows. A code comes from the scanner through onScan, or from the edit field's
 * completion or the query button, which both pass the trimmed text to onScan. Each code must pass
 * the RFID check before a request is sent. The showProgressDialog flag blocks further scans while
 * a request is pending. The tip line above the list shows the stop day from the results.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.inventory;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRetentionTimeRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

/**
 * 滞留查询
 */
public class InventoryFragment extends AbsScanSimpleListFragment {

    private LinearLayout llTitle;
    private View llTitleView;
    private CompleteEditText rfidEdit;
    private TextView txtTimeTip;
    /**
     * Set to true just before a request and reset to false in every callback, so only one query
     * runs at a time.
     */
    private boolean showProgressDialog = false;

    @Override
    public void onScan(String code) {
        // Scans that arrive while a query is pending are dropped without any warning or sound.
        if (showProgressDialog) {
            return;
        }
        if (CheckRuleManager.getInstance().checkRFIDCode(code)) {
            queryRFIDRetentionInfo(code);
        } else {
            setScanError("RFID校验失败,请注销重新登录后重试");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_inventory;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rfidEdit = (CompleteEditText) findViewById(R.id.edt_value);
        rfidEdit.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                // An empty or whitespace-only entry gives a warning and is never sent to onScan.
                String mRfid = rfidEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mRfid)) {
                    setScanError("请输入或扫描RFID");
                    return;
                }
                onScan(mRfid);
            }
        });
        txtTimeTip = (TextView) findViewById(R.id.txt_time_tip);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llTitleView = findViewById(R.id.ll_title_view);
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mRfid = rfidEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mRfid)) {
                    setScanError("请输入或扫描RFID");
                    return;
                }
                onScan(mRfid);
            }
        });
        addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }


    private void queryRFIDRetentionInfo(final String code) {
        showProgressDialog();
        showProgressDialog = true;
        HttpManager.get(ScanShRequest.class).getRecyclerBagRetentionTime(code, new SimpleJsonCallback<RFIDRetentionTimeRPTO>() {
            @Override
            public void onSuccess(boolean isSuccess, String message, RFIDRetentionTimeRPTO data) {
                super.onSuccess(isSuccess, message, data);
                dismissProgressDialog();
                showProgressDialog = false;

                // A null result counts as a miss even though the call succeeded. On a hit, the
                // title views are made visible.
                if (data != null) {
                    llTitle.setVisibility(View.VISIBLE);
                    llTitleView.setVisibility(View.VISIBLE);
                    // The response is tagged with the queried code because InventoryHolder shows
                    // rfidCode in the row.
                    data.rfidCode = code;
                    // The tip is updated only for the first row, or while it still shows "*". The
                    // || short-circuits, so getInventoryDay never reads the tip before it has been
                    // set. For example, stopDay 0 shows "*", a later 7 shows "7", and a later 5
                    // leaves "7".
                    if (getAdapter().getData().size() == 0 || getInventoryDay()) {
                        updateTimeTip(data.stopDay > 0 ? String.valueOf(data.stopDay) : "*");
                    }
                    // The newest row goes to index 0 and the list scrolls there. If it grows to 21
                    // rows, index 20, the oldest, is removed, keeping at most 20.
                    getAdapter().addData(0, data);
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                    if (getAdapter().getData().size() > 20) {
                        getAdapter().remove(20);
                    }
                    // The field is cleared only on a hit, so after a miss the code stays there to
                    // edit or retry.
                    rfidEdit.setText("");
                    setScanSuccess();
                } else {
                    setScanError("未查询到数据");
                }
            }

            @Override
            public void onFailure(boolean isServerError, String message, String errorCode, RFIDRetentionTimeRPTO data) {
                super.onFailure(isServerError, message, errorCode, data);
                dismissProgressDialog();
                showProgressDialog = false;
                // An empty server message is replaced with a default "not found" text.
                message = TextUtils.isEmpty(message) ? "未查询到" : message;

                setScanError(message);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                dismissProgressDialog();
                showProgressDialog = false;
                setScanError("网络异常,未查询到");
            }
        });
    }

    /**
     * Builds the retention tip with the day count between "滞留" and "天" and makes the tip visible.
     * timeTip is either the positive stopDay or "*".
     */
    private void updateTimeTip(String timeTip) {
        String str = "滞留" + timeTip + "天开始产生滞留费,请及时使用或调拨转出!";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The red span covers "滞留", timeTip and "天". For timeTip "7" that is "滞留7天".
        spannableString.setSpan(colorSpan, 0, timeTip.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtTimeTip.setText(spannableString);
        txtTimeTip.setVisibility(View.VISIBLE);
    }

    /**
     * Index 2 is the first character after "滞留", which is the start of timeTip. It equals "*" only
     * when the last update had a stopDay of zero or less.
     */
    private boolean getInventoryDay() {
        return TextUtils.equals(String.valueOf(txtTimeTip.getText().charAt(2)), "*");
    }

    /**
     * Each failure shows a toast and plays the warning tone. A success plays only the scan-OK
     * tone.
     */
    private void setScanError(String message) {
        showToast(message);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new InventoryAdapter();
    }
}
