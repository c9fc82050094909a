/*
 * Routed screen in the OldQuery group that hosts TabQueryFragment as its only fragment and sets
 * its title to 老版数据查询 after the base view setup.
 */
package com.brivitro.pdaunity.old.query.index;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "OldQuery", name = "TAB_QUERY_MENU", desc = "老版数据查询")
public class OldTabQueryMenuActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("老版数据查询");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return TabQueryFragment.class;
    }
}
