/*
 * List adapter that binds each TCustomerInfo row through CustomerSelectHolder.
 */
package com.brivitro.pdaunity.component.support.select.customer;

import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class CustomerSelectAdapter extends SimpleQuickAdapter<TCustomerInfo, CustomerSelectHolder> {
    public CustomerSelectAdapter() {
        super(CustomerSelectHolder.class);
    }
}
