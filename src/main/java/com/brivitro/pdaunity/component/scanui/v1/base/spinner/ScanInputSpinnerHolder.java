/*
 * Binds a ScanInputSpinner row: worker code or employee number plus name, a delete icon that
 * notifies the item's listener and removes the row, and a position field that opens a choice
 * dialog when tapped. The dialog's labels and codes are built on first use from the item's
 * position records, or else from its string-array resources, and are cached in the holder. Picking
 * an option updates the field text and writes the name and code back to the item.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.spinner;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 列表 input spinner
 */
public class ScanInputSpinnerHolder extends AbsBaseHolder<ScanAdapter, ScanInputSpinner> {


    /**
     * Parallel arrays: mItems[i] is the label shown and positionCodes[i] is the code stored for
     * the same choice. Once filled, they are reused for every later dialog from this holder,
     * whichever item opened it.
     */
    private String[] mItems;
    private String[] positionCodes;

    public ScanInputSpinnerHolder(ScanAdapter recyclerViewAdapter) {
        super(recyclerViewAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_spinner;
    }

    @Override
    public void convert(BaseViewHolder helper, ScanInputSpinner item) {
        // Example: with an empty worker code and employee number E01, the text reads "(E01)".
        helper.setText(R.id.txt_worker_info, "(" + (TextUtils.isEmpty(item.getWorkerCode()) ? item.getEmployeeNumber() : item.getWorkerCode()) + ")");
        helper.setText(R.id.txt_worker_name, item.getWorkerName());
        helper.setOnClickListener(R.id.image_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getOnDeleteListener().onDelete(item.getEmployeeNumber());
                // Reads the adapter position at click time rather than at bind time, so the
                // correct row goes even after earlier removals shift the items.
                getAdapter().remove(helper.getAdapterPosition());
            }
        });
        final TextView textView = helper.getView(R.id.txt_position);
        if (TextUtils.isEmpty(item.getPositionCode())) {
            textView.setText("");
        } else {
            textView.setText(item.getPositionName());
        }
        // The listener is attached again on every bind, so it always captures the item currently
        // bound.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow((TextView)v, helper, item);
            }
        });
    }

    private void showPopupWindow(final TextView textView, final BaseViewHolder helper, final ScanInputSpinner baseItem) {
        // Rebuilds only when nothing is cached; a non-empty cache from an earlier call is used as
        // is.
        if (mItems == null || mItems.length == 0) {
            List<TPositionInfo> positionInfoList = baseItem.getPositionInfoList();
            if (positionInfoList != null && positionInfoList.size() > 0) {
                mItems = new String[positionInfoList.size()];
                positionCodes = new String[positionInfoList.size()];
                for (int i = 0; i < positionInfoList.size(); i++) {
                    mItems[i] = positionInfoList.get(i).getPositionName();
                    positionCodes[i] = positionInfoList.get(i).getPositionCode();
                }
            } else {
                // Fallback path: both ids must name valid string-array resources, or reading them
                // fails.
                mItems = helper.getResources().getStringArray(baseItem.getSpinnerContentId());
                positionCodes = helper.getResources().getStringArray(baseItem.getPositionCodeId());
            }
        }
        final AlertDialog.Builder listDialog =
                new AlertDialog.Builder(helper.getContext());
        listDialog.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                textView.setText(mItems[which]);
                baseItem.setPositionName(mItems[which]);
                baseItem.setPositionCode(positionCodes[which]);
            }
        });
        listDialog.setTitle("请选择岗位");
        // A null listener lets cancel just close the dialog, leaving the previous choice and text
        // unchanged.
        listDialog.setNegativeButton("取消", null);
        listDialog.show();
    }
}
