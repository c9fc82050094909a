/*
 * Wraps one TDetainRegister for the list adapter. getItemType returns 1, the only view type
 * DetainListAdapter registers, so every item is bound by DetainListHolder.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import com.brivitro.pdaunity.component.db.manager.detainregister.TDetainRegister;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class DetainListItem implements MultiItemEntity {
    private TDetainRegister tDetainRegister;

    public TDetainRegister gettDetainRegister() {
        return tDetainRegister;
    }

    public void settDetainRegister(TDetainRegister tDetainRegister) {
        this.tDetainRegister = tDetainRegister;
    }

    @Override
    public int getItemType() {
        return 1;
    }

}
