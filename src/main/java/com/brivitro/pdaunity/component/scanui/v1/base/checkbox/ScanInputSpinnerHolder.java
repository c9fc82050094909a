/*
 * Binds a ScanInputSpinner row: it shows the worker code or employee number, the worker name, a
 * delete icon and a tappable position field. Tapping the position opens a dialog list of position
 * names, and choosing one updates the text view and writes both name and code back into the item.
 * Deleting first notifies the item's listener, then removes the row from the adapter at the
 * holder's current position.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.checkbox;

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

public class ScanInputSpinnerHolder extends AbsBaseHolder<ScanAdapter, ScanInputSpinner> {


    /**
     * Dialog names and their codes, filled together by showPopupWindow and paired by index; once
     * filled they are reused for every later dialog this holder opens, whatever item it is for.
     */
    private String[] mItems;
    private String[] positionCodes;

    public ScanInputSpinnerHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_spinner;
    }

    @Override
    public void convert(BaseViewHolder helper, final ScanInputSpinner item) {
        // Falls back to the employee number when the worker code is empty; e.g. an empty code and
        // number E1 shows (E1).
        helper.setText(R.id.txt_worker_info, "(" + (TextUtils.isEmpty(item.getWorkerCode()) ? item.getEmployeeNumber() : item.getWorkerCode()) + ")");
        helper.setText(R.id.txt_worker_name, item.getWorkerName());
        helper.setOnClickListener(R.id.image_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before removal, and getAdapterPosition gives the row's
                // current index even after earlier inserts or removals shifted it.
                item.getOnDeleteListener().onDelete(item.getEmployeeNumber());
                getAdapter().remove(helper.getAdapterPosition());
            }
        });
        TextView txtPosition = helper.getView(R.id.txt_position);
        // The position label stays blank until a code is set, even if a name is already stored.
        if (TextUtils.isEmpty(item.getPositionCode())) {
            txtPosition.setText("");
        } else {
            txtPosition.setText(item.getPositionName());
        }

        // The clicked view is passed on so the dialog's choice updates this row's label directly,
        // without rebinding.
        txtPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow((TextView) v, helper, item);
            }
        });
    }

    private void showPopupWindow(final TextView textView, final BaseViewHolder helper, final ScanInputSpinner item) {
        // Position names and codes are loaded once, from the item's list or else from the string array resources
        if (mItems == null || mItems.length==0) {
            List<TPositionInfo> positionInfoList = item.getPositionInfoList();

            if (positionInfoList != null && positionInfoList.size() > 0) {
                mItems = new String[positionInfoList.size()];
                positionCodes = new String[positionInfoList.size()];
                for (int i = 0; i < positionInfoList.size(); i++) {
                    mItems[i] = positionInfoList.get(i).getPositionName();
                    positionCodes[i] = positionInfoList.get(i).getPositionCode();
                }
            } else {
                mItems = helper.getResources().getStringArray(item.getSpinnerContentId());
                positionCodes = helper.getResources().getStringArray(item.getPositionCodeId());
            }
        }

        // The selected index which reads both arrays, so a shorter codes array would fail on the
        // later entries.
        new AlertDialog.Builder(helper.getContext()).setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the text view and the item change here; the adapter is not notified.
                textView.setText(mItems[which]);
                item.setPositionName(mItems[which]);
                item.setPositionCode(positionCodes[which]);
            }
        }).setTitle("请选择岗位").setNegativeButton("取消", null).show();
    }

}
