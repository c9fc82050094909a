/*
 * Scan list for car-arrival deliveries. Text can arrive from the scanner (onScan), the keyboard's
 * Next/Done action, the Enter or D-pad-down key, or the add button. Every path ends in addData,
 * which reads the input field and passes its text to the presenter. The presenter answers through
 * the View callbacks: accepted records are put at the top of the list and counted, errors show a
 * toast and play a warning sound, and a confirmed delete removes the matching row. On back, the
 * screen closes at once if the list is empty and asks first otherwise.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.support.widget.InputEditText;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.pdaunity.module.function.center.arrivedelivery.list.ScanDataAdapter;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * @description: 到车交货
 */
@MVP(CarArriveDeliveryScanPresenter.class)
public class CarArriveDeliveryScanFragment extends AbsScanSimpleListFragment
        implements BaseQuickAdapter.OnItemLongClickListener, CarArriveDeliveryScanContract.View {

    private Button add;
    private InputEditText inputEditText;
    private TextView txtScanCount;
    private CarArriveDeliveryScanContract.Presenter mPresenter;
    /**
     * Number shown in the scanned-count label. addDataToList raises it, deleteSuccess lowers it,
     * and cached records added by addCacheToList leave it unchanged.
     */
    private long count = 0;

    @Override
    protected void initView(android.view.View view) {
        // The presenter is fetched first so it is already set for the listeners wired below and
        // for loadCache at the end.
        mPresenter = getMvp().getPresenter(CarArriveDeliveryScanContract.Presenter.class);
        super.initView(view);
        initUI(view);
        initAdapterClick();
        // 加载缓存
        mPresenter.loadCache();
    }

    private void initAdapterClick() {
        getAdapter().setOnItemLongClickListener(this);
    }


    private void initUI(android.view.View view) {
        txtScanCount = view.findViewById(R.id.txt_scan_count);
        add = view.findViewById(R.id.btn_add);
        inputEditText = view.findViewById(R.id.edt_value);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next and Done both submit. Returning true marks the action handled, so the
                // default editor handling for it is skipped.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    addData();
                    return true;
                }
                return false;
            }
        });

        inputEditText.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                XLog.d(TAG, "keyCode = " + keyCode + " action" + event.getAction());
                // Enter and D-pad down are consumed on both key-down and key-up, but addData runs
                // only on ACTION_UP. One press is down plus up, so it submits once, not twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        XLog.e(TAG, "拦截");
                        addData();
                    }
                    return true;
                }
                return false;
            }
        });
        add.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                addData();
            }
        });

    }

    /**
     * The field text is passed on as it is, with no trimming or empty check here, so an empty
     * string also reaches the presenter.
     */
    private void addData() {
        String s = inputEditText.getText().toString();
        mPresenter.addData(s);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_car_arrive_delivery;
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new ScanDataAdapter();
    }

    public void export() {
        mPresenter.export();
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, android.view.View view, final int position) {
        // The record is taken from the adapter by position when the long-press happens.
        final TCarArriveDelivery delivery = (TCarArriveDelivery) adapter.getItem(position);
        new AlertDialog.Builder(getContext()).setTitle("警告")
                .setMessage("你确定要删除本条记录吗？")
                .setNegativeButton("取消", null).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item was looked up at long-click, and is deleted only when the user
                // confirms.
                mPresenter.delete(delivery);
            }
        }).show();
        // Returning true consumes the long-press.
        return true;
    }

    @Override
    public void onScan(String s) {
        // Scanned text is written into the field with the cursor at its end. addData then reads it
        // back, so scans and typed input go through the same path.
        inputEditText.setText(s);
        inputEditText.setSelection(s.length());
        addData();
    }

    @Override
    public void showScanError(String message) {
        // The toast appears only when there is a message, but the warning sound plays in every
        // case.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        showScanError();
    }

    private void showScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void addDataToList(TCarArriveDelivery delivery) {
        // Inserting at index 0 keeps the newest record on top. The field is cleared afterwards,
        // ready for the next scan.
        getAdapter().addData(0, delivery);
        count++;
        txtScanCount.setText("已扫" + count);
        inputEditText.setText("");
    }

    @Override
    public void deleteSuccess(TCarArriveDelivery delivery) {
        // The row is found by equality lookup in the adapter data, not by position, so it works
        // even after new records have shifted the rows.
        int indexOf = getAdapter().getData().indexOf(delivery);
        getAdapter().remove(indexOf);
        count--;
        txtScanCount.setText("已扫" + count);
    }

    @Override
    public void showTipDailog(String message) {
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage(message)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void addCacheToList(List<TCarArriveDelivery> list) {
        // Cached records are added after any rows already shown.
        getAdapter().addData(list);
    }

    public void back() {
        // A null or empty list finishes the activity immediately. Otherwise a dialog asks first:
        // the cancel button does nothing, and the continue-exit button finishes the activity.
        if (getAdapter().getData() == null || getAdapter().getData().size() == 0) {
            getActivity().finish();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(" 请检查是否有扫描数据未导出，可点击页面右上角“导出”按钮导出数据。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .show();
        }
    }
}
