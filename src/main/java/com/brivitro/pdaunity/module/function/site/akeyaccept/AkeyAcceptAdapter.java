/*
 * List adapter for batch rows. It passes only the holder class, and AkeyBranchInfoHolder supplies
 * the row layout and binding.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

//一键揽收外层批次号列表
public class AkeyAcceptAdapter extends SimpleQuickAdapter<AkeyAcceptModel, AkeyBranchInfoHolder> {

    public AkeyAcceptAdapter() {
        super(AkeyBranchInfoHolder.class);
    }
}
