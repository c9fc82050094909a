/*
 * Screen for reporting loading violations, built on the shared scan activity. After the base setup
 * it sets the title, wires the title bar's confirm button to open the report list, and then shows
 * the scan fragment.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import android.view.View;

import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

/**
 * @描述 装载违规上报
 */
@Router(group = "FunctionCenter", name = "ILLEGAL_LOAD_REPORT", desc = "装载违规上报")
public class IllegalLoadReportActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("装载违规");
        // The target screen is routed by its full class name, so renaming or moving that class
        // breaks the button.
        getTitleBar().setConfirm("历史记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist.ReportListActivity")
                        .jump();
            }
        });
        // Runs on every view setup, so the scan fragment is always the first content shown.
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        // Each call builds a new fragment instance and replaces the current one.
        replaceFragment(
                newFragment(IllegalLoadReportFragment.class));
    }
}
