/*
 * Lets the operator pick a user from the local NewUserInfoTable, listing all rows page by page or
 * only keyword matches. Every search edit stores mKeyword and reloads, so load always queries with
 * the latest text. A disabled row is refused. Otherwise the row goes to ZRouter under the key user
 * and the activity closes, after an owe check on a pool thread when check_owe is set.
 */
package com.brivitro.pdaunity.component.support.select;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBar;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@Router(group = "Support", desc = "业务员切换", name = "SELECT_USER")
public class UserSelectActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UserSelectFragment.class;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
