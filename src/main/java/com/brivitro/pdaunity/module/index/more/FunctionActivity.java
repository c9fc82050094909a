/*
 * Hosts FunctionFragment as the single fragment of a routed screen: setupFragment supplies the
 * fragment class, and initView sets the "功能菜单" title after the base setup runs.
 */
package com.brivitro.pdaunity.module.index.more;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * PDA更多模块
 */
@Router(group = "Index", name = "FUNCTION", desc = "功能菜单")
public class FunctionActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("功能菜单");
    }
}
