/*
 * Routed barcode screen whose KeepScreenOn annotation keeps the display awake. It sets its title
 * and hosts BarCodeFragment as its only content.
 */
package com.brivitro.pdaunity.module.setting.devtools.barcode;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@Router(group = "Setting",
        desc = "条码",
        name = "BAR_CODE")
public class BarCodeActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("条码");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // This fragment reads the code to draw from the router bundle, so callers must put it
        // there before routing here.
        return BarCodeFragment.class;
    }

    // The lifecycle overrides below exist so the lifecycle aspect is woven into them.
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
