/*
 * Collects scanned waybill codes into a checkable list, loads receiver details for the checked
 * rows and passes them on to a message-selection screen. Scans from the bill-code field or the add
 * button go to the presenter, which validates them and calls back addData. Every row shares one
 * checkbox listener, which keeps unSelected, the select-all box and the count label in step. The
 * label shows list size minus unSelected size, so each change to the list or to unSelected is
 * followed by updateSelectedCount. On resume, rows whose send status matches the submitted-success
 * text are dropped from both the list and the presenter's code set.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.dialog.DialogUtils;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is bound through this annotation and fetched in onContinueCreate, so mPresenter is
 * null until then.
 */
@MVP(SendMessagePresenter.class)
public class SendMessageFragment extends AbsScanSimpleListFragment implements SendMessageContract.View {

    private Button mButtonQuery, mButtonSelectMessage, mButtonAdd;

    private SendMessageContract.Presenter mPresenter;

    private CheckBox mCheckBoxSelectAll;

    /**
     * Rows the user has unchecked. A row is added only while it is still in the list, and every
     * listed row not in here counts as selected.
     */
    private List<ScanCheckBoxDetail> unSelected = new ArrayList<>();

    /**
     * One listener shared by every row; addData attaches it to each new row.
     */
    private ScanCheckBoxDetail.OnCheckBoxClickListener clickListener;

    private CompleteEditText mEditBillCode;

    private TextView mTxtSelectedCount;

    @Override
    protected void initView(View root) {
        super.initView(root);
        initBillcodeEdit();

        mTxtSelectedCount = (TextView) findViewById(R.id.txt_selected_count);
        mTxtSelectedCount.setText(Html.fromHtml("(已选 <font color='#3071F6'>" + 0 + "</font>)"));

        initQueryButton();

        initSelectedMessageButton();

        initAddButton();

        initCheckBox();

        initAdapter();

        // Checking a row drops it from unSelected and ticks select-all once none remain.
        // Unchecking a row adds it to unSelected, if it is still listed, and clears select-all.
        clickListener = new ScanCheckBoxDetail.OnCheckBoxClickListener() {
            @Override
            public void clicked(ScanCheckBoxDetail detail) {
                if (detail.isChecked) {
                    unSelected.remove(detail);
                    if (unSelected.size() == 0) {
                        mCheckBoxSelectAll.setChecked(true);
                    }
                } else {
                    if (getList().contains(detail)) {
                        unSelected.add(detail);
                    }
                    mCheckBoxSelectAll.setChecked(false);
                }
                updateSelectedCount();
            }
        };
    }

    private void initBillcodeEdit() {
        mEditBillCode = (CompleteEditText) findViewById(R.id.edit_billcode);
        mEditBillCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The completion callback submits the trimmed text as a scan, the same path the add button
        // takes.
        mEditBillCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                onScan(mEditBillCode.getText().toString().trim());
            }
        });
    }

    private void initSelectedMessageButton() {
        //选择信息
        mButtonSelectMessage = (Button) findViewById(R.id.btn_select_message);
        mButtonSelectMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter returns only checked rows that already have both a receiver name
                // and a phone number.
                List<ScanCheckBoxDetail> messageList = mPresenter.getMessageList(unSelected);
                XLog.d(TAG, "1111messageList.size()=" + messageList.size());
                // The target activity is named by its class-name string, and the rows travel under
                // the key message_list.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage.SelectMessageActivity")
                        .with("message_list", messageList).jump();
            }
        });
    }

    private void initAdapter() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                // A non-empty result from the dialog is shown as a toast; an empty result just
                // redraws that row.
                DialogUtils.showReceiveInfo(getActivity(), getList().get(position), new DialogUtils.OnReceiverInfoListener() {
                    @Override
                    public void onConfirm(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            showToast(result);
                        } else {
                            getAdapter().notifyItemChanged(position);
                        }
                    }
                }).show();
            }
        });
    }

    private void initQueryButton() {
        mButtonQuery = (Button) findViewById(R.id.btn_query);
        mButtonQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every row is unchecked, or the list is empty (0 == 0), nothing is queried.
                // This keeps the presenter from joining an empty code list.
                if (unSelected.size() == getList().size()) {
                    showToast("请选择查询数据");
                    return;
                }
                mPresenter.queryReceiverInfo(unSelected);
            }
        });
    }

    private void initAddButton() {
        mButtonAdd = (Button) findViewById(R.id.btn_add);
        mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScan(mEditBillCode.getText().toString().trim());
            }
        });
    }

    private void initCheckBox() {
        mCheckBoxSelectAll = (CheckBox) findViewById(R.id.checkbox_select_all);
        // Pushes the box's new state to each row and fires the shared listener per row, so
        // unSelected and the count follow. For example, unchecking with 3 rows adds all 3 to
        // unSelected and the count becomes 0.
        mCheckBoxSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ScanCheckBoxDetail> list = getList();
                for (int i = 0; i < list.size(); i++) {
                    ScanCheckBoxDetail detail = list.get(i);
                    detail.isChecked = mCheckBoxSelectAll.isChecked();
                    detail.listener.clicked(detail);
                    getAdapter().notifyItemChanged(i);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ScanCheckBoxDetail> list = getList();
        if (list != null && list.size() > 0) {
            // Walks backwards, so removing index i leaves the indices still to visit unchanged.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(list.get(i).sendStatus, "提交成功")) {
                    // Frees the code in the presenter's set, so it can be scanned again and no
                    // longer counts toward the ten-row limit.
                    mPresenter.removeData(list.get(i).billCode);
                    unSelected.remove(list.get(i));
                    list.remove(i);
                    getAdapter().notifyItemRemoved(i);
                }
            }
            updateSelectedCount();
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mPresenter = getMvp().getPresenter(SendMessageContract.Presenter.class);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_send_message;
    }

    @Override
    public void onScan(String billCode) {
        mPresenter.onScan(billCode);
    }

    @Override
    public void addData(ScanCheckBoxDetail detail) {
        detail.listener = clickListener;
        // Rows arrive checked from the presenter, so select-all is ticked only when no earlier row
        // is unchecked.
        getAdapter().addData(detail);
        getAdapter().notifyItemChanged(getList().size() - 1);
        if (unSelected.size() == 0) {
            mCheckBoxSelectAll.setChecked(true);
        }
        updateSelectedCount();
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new ScanCheckBoxAdapter();
    }

    /**
     * 删除扫描数据
     */
    public void deleteData() {
        List<ScanCheckBoxDetail> list = getList();
        // Removes checked rows, walking backwards so indices stay stable. The rows left are the
        // unchecked ones already in unSelected, so select-all is cleared and the count falls to 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isChecked) {
                mPresenter.removeData(list.get(i).billCode);
                list.remove(i);
                getAdapter().notifyItemRemoved(i);
            }
        }
        mCheckBoxSelectAll.setChecked(false);
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        // With 5 rows and 2 of them in unSelected, this shows 3.
        mTxtSelectedCount.setText(Html.fromHtml("(已选 <font color='#3071F6'>" + (getList().size() - unSelected.size()) + "</font>)"));
    }

    @Override
    public List<ScanCheckBoxDetail> getList() {
        // This is the adapter's own backing list, so callers that remove from it also notify the
        // adapter.
        return getAdapter().getData();
    }

    @Override
    public void updateData() {
        getAdapter().notifyDataSetChanged();
    }

    public boolean hasDeleteData() {
        // True when at least one row is checked.
        return getList().size() - unSelected.size() > 0;
    }
}
