/*
 * Binds TPostInfo rows to list items, creating an AgencySelectHolder for each through the holder
 * class given to the base adapter.
 */
package com.brivitro.pdaunity.component.support.select.agency;

import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class AgencySelectAdapter extends SimpleQuickAdapter<TPostInfo, AgencySelectHolder> {
    public AgencySelectAdapter() {
        super(AgencySelectHolder.class);
    }
}
