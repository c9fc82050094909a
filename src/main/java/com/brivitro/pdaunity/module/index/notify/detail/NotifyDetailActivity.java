/*
 * Hosts the notification detail screen: a single-fragment activity, routed as Index/NOTIFY_DETAIL,
 * whose NotifyDetailFragment sets the title from the message.
 */
package com.brivitro.pdaunity.module.index.notify.detail;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Index", name = "NOTIFY_DETAIL", desc = "通知消息详情")
public class NotifyDetailActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return NotifyDetailFragment.class;
    }
}
