/*
 * Fills one row of the user picker from a TNewUserInfo, using the item_select_user layout.
 */
package com.brivitro.pdaunity.component.support.select;

import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class UserSelectHolder extends SimpleViewHolder<TNewUserInfo, UserSelectAdapter> {
    public UserSelectHolder(UserSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_select_user;
    }

    @Override
    public void flushView(BaseViewHolder holder, TNewUserInfo model) {
        // Code and name are written to txt_code and txt_name on every bind, so a reused view never
        // keeps an earlier user's text.
        holder.setText(R.id.txt_code, model.getUserCode());
        holder.setText(R.id.txt_name, model.getUserName());
    }
}
