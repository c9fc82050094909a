/*
 * A routed screen titled 留仓列表 that hosts a single DetainListFragment, supplied through
 * setupFragment for the one-fragment base activity to show.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "留仓列表", name = "DETAIN_LIST", group = "FunctionCenter")
public class DetainListActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return DetainListFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("留仓列表");
    }
}
