/*
 * Fills one agency row from a TPostInfo, using the item_select_agency layout.
 */
package com.brivitro.pdaunity.component.support.select.agency;

import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class AgencySelectHolder extends SimpleViewHolder<TPostInfo, AgencySelectAdapter> {
    public AgencySelectHolder(AgencySelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_select_agency;
    }

    @Override
    public void flushView(BaseViewHolder holder, TPostInfo model) {
        // The station code goes through String.valueOf before display, while the station name is
        // set as returned. Both fields are rewritten on every bind.
        holder.setText(R.id.txt_code, String.valueOf(model.getStationCode()));
        holder.setText(R.id.txt_name, model.getStationName());
    }
}
