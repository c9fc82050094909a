/*
 * Renders one arrival record in the scan list, using the scan_data_item layout with two text
 * fields.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery.list;

import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class ScanDataHolder extends SimpleViewHolder<TCarArriveDelivery, ScanDataAdapter> {

    public ScanDataHolder(ScanDataAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.scan_data_item;
    }

    /**
     * The first field shows the previous site's name, and the second shows the scan time formatted
     * by DateUtils.getSpecYmdHms.
     */
    @Override
    public void flushView(BaseViewHolder h, TCarArriveDelivery model) {
        h.setText(R.id.txt_1, model.getLastSiteName());
        h.setText(R.id.txt_2, DateUtils.getSpecYmdHms(model.getScanTime()));
    }
}
