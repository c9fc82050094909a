/*
 * Hosts the arrive-scan query screen. When its view is built, it sets the title, hides the count
 * bar and swaps in ArriveQueryFragment with the action menu enabled. Closing it suppresses the
 * exit animation.
 */
package com.brivitro.pdaunity.module.query.arrivequery;

import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "ARRIVE_QUERY",
        desc = "到件扫描查询")
public class ArriveQueryActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到件扫描查询");
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ArriveQueryFragment.class));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
