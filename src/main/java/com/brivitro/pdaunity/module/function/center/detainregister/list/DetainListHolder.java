/*
 * Binds one TDetainRegister row to the detain_list_item layout. It shows the direction code with
 * the direction name, tonnage in 方, the loading state, the detain type name, the handled state,
 * the remark and the scan date. The loading and handled states are red when pending and green
 * otherwise.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import android.graphics.Color;

import com.brivitro.pdaunity.component.db.manager.detainregister.TDetainRegister;
import com.brivitro.pdaunity.component.enums.DetainType;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class DetainListHolder extends AbsBaseHolder<DetainListAdapter, DetainListItem> {
    public DetainListHolder(DetainListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.detain_list_item;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DetainListItem detainListItem) {
        TDetainRegister detainRegister = detainListItem.gettDetainRegister();
        // Example: direction code "571" and direction "Hub" are shown as 571(Hub).
        baseViewHolder.setText(R.id.txt_site, detainRegister.getDirectionCode() + "(" + detainRegister.getDirection() + ")");
        baseViewHolder.setText(R.id.txt_square, detainRegister.getTonnage() + "方");
        String tonnageType = detainRegister.getTonnageType();
        // Only "1" shows as 未装车; any other value, including null, shows 已装车.
        if (TextUtils.equals(tonnageType, "1")) {
            baseViewHolder.setText(R.id.txt_ship, "未装车");
            baseViewHolder.setTextColor(R.id.txt_ship, Color.RED);
        } else {
            baseViewHolder.setText(R.id.txt_ship, "已装车");
            baseViewHolder.setTextColor(R.id.txt_ship, Color.GREEN);
        }
        // typeOf turns the stored leave-behind code back into the enum whose name is displayed.
        DetainType detainType = DetainType.typeOf(detainRegister.getLeaveBehindType());
        baseViewHolder.setText(R.id.txt_detain_type, detainType.getName());
        String hasSolved = detainRegister.getHasSolved();
        // Only "0" shows as 未处理; any other value shows 已处理.
        if (TextUtils.equals(hasSolved, "0")) {
            baseViewHolder.setText(R.id.txt_handle, "未处理");
            baseViewHolder.setTextColor(R.id.txt_handle, Color.RED);
        } else {
            baseViewHolder.setText(R.id.txt_handle, "已处理");
            baseViewHolder.setTextColor(R.id.txt_handle, Color.GREEN);
        }
        baseViewHolder.setText(R.id.txt_mark, detainRegister.getRemark());
        baseViewHolder.setText(R.id.txt_time, detainRegister.getScanDate());

    }
}
