/*
 * Serves as the express-receipt scanning screen. It sets the title, hides the count bar, adds a
 * history button that opens the record screen through the router, then shows the scan fragment,
 * all after super.initView() has run.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import android.view.View;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub",name = "EXPRESS_RECEIPT_SCAN",desc = "快件招领")
public class ExpressReceiptScanActivity extends FunctionScanActivity{

    @Override
    protected void initView() {
        super.initView();

        setTitle("快件招领");
        hideCountBar();
        // The title bar's confirm slot becomes a history link. It routes by the record activity's
        // full class name and passes no extras.
        getTitleBar().setConfirm("历史记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.expressreceipt.record.ExpressReceiptRecordActivity")
                        .jump();
            }
        });
        switchScanFragment();
    }

    /**
     * Creates a new scan fragment instance on each call and replaces the fragment currently shown
     * with it.
     */
    public void switchScanFragment() {
        ExpressReceiptScanFragment ers = newFragment(ExpressReceiptScanFragment.class);
        replaceFragment(ers);
    }
}
