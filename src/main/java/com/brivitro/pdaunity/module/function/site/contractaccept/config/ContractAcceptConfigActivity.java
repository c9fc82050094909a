/*
 * Hosts the scan-item selection screen: the single-fragment base activity shows the fragment class
 * that setupFragment returns, and initView sets the title after the base setup has run.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Desc: 选择扫描项
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "CONTRACT_ACCEPT_CONFIG", desc = "选择扫描项")
public class ContractAcceptConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        // The base initView runs first, so the title is set on a view the base class has already
        // prepared.
        super.initView();

        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ContractAcceptConfigFragment.class;
    }
}
