/*
 * Routed list test screen in the Setting group whose only content is MaxListFragment. Unlike the
 * sibling screens, it sets no title.
 */
package com.brivitro.pdaunity.module.setting.devtools.maxlist;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting",
        name = "DEV_TOOLS_MAXLIST",
        desc = "万向列表测试")
public class MaxListActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return MaxListFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
    }
}
