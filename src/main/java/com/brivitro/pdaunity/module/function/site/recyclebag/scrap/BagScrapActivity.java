/*
 * Opens the bag scrap scan screen. Once the base scan activity has built its view, this sets the
 * screen title, hides the count bar and installs BagScrapFragment, which does all the RFID entry,
 * photo handling and uploading.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.scrap;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(desc = "厂商申诉", group = "FunctionSite", name = "BAG_SCRAP_SCAN")
public class BagScrapActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("厂商申诉");
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        replaceFragment(newFragment(BagScrapFragment.class));
    }
}
