/*
 * Binds each LocalIPRPTO to an item_choice_ip row for the IP picker list, showing its position
 * after a fixed label prefix and its ipAddress in a second text view.
 */
package com.brivitro.pdaunity.component.support.localip.view;

import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

public class ChoiceIPAdapter extends BaseQuickAdapter<LocalIPRPTO, BaseViewHolder> {
    public ChoiceIPAdapter(List<LocalIPRPTO> data) {
        super(R.layout.item_choice_ip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalIPRPTO item) {
        // The label is built with string concatenation, so a null position shows as the text null
        // after the prefix.
        helper.setText(R.id.tv_item_ip_name, "操作场地 :" + item.position)
                .setText(R.id.tv_item_ip, item.ipAddress);
    }
}
