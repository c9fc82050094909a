/*
 * Screen for scanning deliveries when a car arrives, built on the shared function-scan activity.
 * Setup puts a CarArriveDeliveryScanFragment in place and adds an export button to the title bar
 * that forwards to the fragment's export. It also routes title-bar back through onBack to the
 * fragment's back, which decides whether the activity finishes.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery;

import android.view.View;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * @description: 到车交货
 */
@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "CAR_ARRIVE_DELIVERY_SCAN",
        desc = "到车交货"
)
public class CarArriveDeliveryScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到车交货");
        // The fragment goes in before the title-bar buttons are set. Both button listeners look up
        // the fragment at click time, so this order does not affect them.
        switchScanFragment();
        getTitleBar().setConfirm("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragment() instanceof CarArriveDeliveryScanFragment) {
                    ((CarArriveDeliveryScanFragment) getFragment()).export();
                }
            }
        });
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(CarArriveDeliveryScanFragment.class));
    }

    @Override
    public void onBack() {
        if (getFragment() instanceof CarArriveDeliveryScanFragment) {
            ((CarArriveDeliveryScanFragment) getFragment()).back();
        }
    }


}
