/*
 * Screen for looking up who collected a waybill: initView sets the title, then switchScanFragment
 * enables the action menu and places a new ReceiverQueryFragment.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "RECEIVER_QUERY", desc = "揽收业务员查询")
public class ReceiverQueryActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("揽收业务员查询");
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ReceiverQueryFragment.class));
    }
}
