/*
 * Registers the DETAIL_INFO route in the Query group as a screen whose single fragment is
 * DetailInfoFragment, titled after the base view setup runs.
 */
package com.brivitro.pdaunity.module.query.search.detail;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "DETAIL_INFO", desc = "快件跟踪详情")
public class DetailInfoActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("快件跟踪");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return DetailInfoFragment.class;
    }
}
