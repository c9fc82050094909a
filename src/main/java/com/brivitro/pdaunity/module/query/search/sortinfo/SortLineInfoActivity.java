/*
 * Screen registered with the router under the Query group; it only hosts the sort-line list
 * fragment, which does all the work.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "SORT_LINE_INFO", desc = "分拣线详情信息")
public class SortLineInfoActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return SortLineInfoFragment.class;
    }
}
