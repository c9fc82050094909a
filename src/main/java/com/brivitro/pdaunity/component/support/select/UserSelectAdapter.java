/*
 * Binds TNewUserInfo rows to list items, creating a UserSelectHolder for each row through the
 * holder class given to the base adapter.
 */
package com.brivitro.pdaunity.component.support.select;

import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class UserSelectAdapter extends SimpleQuickAdapter<TNewUserInfo, UserSelectHolder> {
    public UserSelectAdapter() {
        super(UserSelectHolder.class);
    }
}
