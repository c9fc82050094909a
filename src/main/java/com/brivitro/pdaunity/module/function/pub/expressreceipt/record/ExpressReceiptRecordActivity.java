/*
 * Hosts the express receipt record fragment as the screen's only fragment, and sets the
 * history-records title after the base view setup.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionPub", name = "EXPRESS_RECEIPT_RECORD", desc = "快件招领记录")
public class ExpressReceiptRecordActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ExpressReceiptRecordFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("历史记录");
    }
}
