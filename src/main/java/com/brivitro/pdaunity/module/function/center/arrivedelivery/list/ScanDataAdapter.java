/*
 * Binds TCarArriveDelivery items to rows by handing ScanDataHolder's class to the base quick
 * adapter.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery.list;

import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class ScanDataAdapter extends SimpleQuickAdapter<TCarArriveDelivery, ScanDataHolder> {

    public ScanDataAdapter() {
        super(ScanDataHolder.class);
    }
}
