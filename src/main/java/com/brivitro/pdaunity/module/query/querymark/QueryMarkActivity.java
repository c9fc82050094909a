/*
 * Hosts the mark-lookup screen: it sets the title and installs QueryMarkFragment, which handles
 * scanning, querying and the result list.
 */
package com.brivitro.pdaunity.module.query.querymark;

import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "QUERY_MARK",desc = "大头笔查询")
public class QueryMarkActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("大头笔查询");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The action menu is enabled each time the fragment is swapped in.
        setActionMenuEnable(true);
        replaceFragment(newFragment(QueryMarkFragment.class));
    }
}
