/*
 * Hosts the notification message list: a single-fragment screen, registered with the router under
 * group Index and name NOTIFY, that shows NotifyFragment under a fixed title.
 */
package com.brivitro.pdaunity.module.index.notify;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Index", name = "NOTIFY", desc = "通知消息")
public class NotifyActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("通知消息");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return NotifyFragment.class;
    }
}
