/*
 * Scan screen that shows the receivers of one waybill code. A code arrives from the scanner in
 * onScan, from the done button or from the field's complete event, and each path passes it to the
 * presenter's checkBillCode. The presenter calls the view methods, partly from a pool thread, so
 * toasts, the dialog and list updates go through post. The scanner is disabled while progress or
 * the warning dialog is open and enabled again when they close. The list holds at most one row,
 * the result of the last lookup.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsLoadMoreScanFragment;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;

import java.util.List;

@MVP(ReceiverQueryPresenter.class)
public class ReceiverQueryFragment extends AbsLoadMoreScanFragment<ReceiverQueryAdapter> implements ReceiverQueryContract.View {

    private CompleteEditText mBillCode;
    private ReceiverQueryContract.Presenter mPresenter;

    @Override
    protected void initView(View contentView) {
        mPresenter = getMvp().getPresenter(ReceiverQueryContract.Presenter.class);
        super.initView(contentView);
        initUI();
    }

    @Override
    protected ReceiverQueryAdapter setupAdapter() {
        return new ReceiverQueryAdapter();
    }

    private void initUI() {
        mBillCode = (CompleteEditText) findViewById(R.id.et_billcode);
        Button btn = (Button) findViewById(R.id.btn_done);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces do not fail the empty or rule checks in the
                // presenter.
                mPresenter.checkBillCode(mBillCode.getText().toString().trim());
            }
        });
        mBillCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                mPresenter.checkBillCode(mBillCode.getText().toString().trim());
            }
        });
        // Paging and pull refresh are off because one lookup returns the whole result; the empty
        // state shows until the first success.
        mListGroup.setEnableDownPullRefresh(false);
        mListGroup.setEnableLoadMore(false);
        mListGroup.showEmpty();
        // A one dip divider, converted to pixels for this device.
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));
    }

    @Override
    public void load() {

    }

    @Override
    public void onScan(String code) {
        // A scanned code is shown in the field and then checked as received, without trimming.
        mBillCode.setText(code);
        mPresenter.checkBillCode(code);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_query_receiver;
    }

    @Override
    public void showTipToast(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    @Override
    public void showDialog(String message) {
        // A null or empty message is replaced by a default saying the code has no pickup scan
        // record at this outlet and needs manual checking.
        final String finalMsg = TextUtils.isEmpty(message) ? "此单号未在当前网点有揽收扫描记录，请人工核实。" : message;
        // The scanner stays off until the dialog is closed; it is not cancelable, and both the
        // button and the dismiss listener turn scanning back on.
        PDAScanDrive.getInstance().setEnable(false);
        // Plays the warning sound and clears the list, so a stale result is not shown beside the
        // warning.
        scanError();
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity())
                        .setTitle("注意")
                        .setMessage(finalMsg)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PDAScanDrive.getInstance().setEnable(true);
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PDAScanDrive.getInstance().setEnable(true);

                            }
                        })
                        .show();

            }
        });


    }

    /**
     * Same as showTipToast but with the success style of PDAToast.
     */
    public void showGreenToast(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                showToast(message, PDAToast.Action.SUCCESS);
            }
        });
    }

    @Override
    public void scanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void scanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // Passing null clears both the list and the input field and shows the empty state.
        refreshList(null);
    }

    @Override
    public void dismissProgress() {
        dismissInfiniteProgressDialog();
        // Paired with showProgress: the scanner is enabled again whenever the progress dialog
        // closes.
        PDAScanDrive.getInstance().setEnable(true);
    }

    @Override
    public void showProgress() {
        showInfiniteProgressDialog("查询中...");
        PDAScanDrive.getInstance().setEnable(false);
    }

    @Override
    public void refreshList(final List<QueryReceiverRPTO> markList) {
        post(new Runnable() {
            @Override
            public void run() {
                // The backing list is cleared directly, so the empty branch calls
                // notifyDataSetChanged itself.
                getAdapter().getData().clear();
                // The field is emptied on every refresh, so the next code starts from a blank
                // input.
                mBillCode.setText("");
                if (markList == null || markList.isEmpty()) {
                    mListGroup.showEmpty();
                    getAdapter().notifyDataSetChanged();
                } else {
                    mListGroup.showList();
                    // markList is added as a single item, the one row that ReceiverQueryHolder
                    // draws.
                    getAdapter().addData(markList);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
