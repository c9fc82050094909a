/*
 * Row view for the customer picker that fills the code and name text views in item_select_user.
 */
package com.brivitro.pdaunity.component.support.select.customer;

import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class CustomerSelectHolder extends SimpleViewHolder<TCustomerInfo, CustomerSelectAdapter> {
    public CustomerSelectHolder(CustomerSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_select_user;
    }

    @Override
    public void flushView(BaseViewHolder holder, TCustomerInfo info) {
        // The id goes into the code column through String.valueOf, so it shows as text whatever
        // its type.
        holder.setText(R.id.txt_code, String.valueOf(info.getId()));
        holder.setText(R.id.txt_name, info.getCustomerName());
    }
}
