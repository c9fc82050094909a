/*
 * Opens the misdeed registration screen. It hides the count bar and adds a title-bar confirm
 * button that routes to the record history screen, then shows a MisdeedRegisterFragment as its
 * content. Unlike the load scan screen, it builds no action menu here.
 */
package com.brivitro.pdaunity.module.function.center.misdeed;

import android.view.View;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter",
        name = "MISDEED_REGISTER",
        desc = "违规登记")
public class MisdeedRegisterActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("违规登记");
        hideCountBar();
        getTitleBar().setConfirm("历史记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is reached by a class-name string, so a rename of that
                // activity breaks this jump without a compile error.
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.misdeed.record.MisdeedRegisterRecordActivity")
                        .jump();
            }
        });
        switchScanFragment();
    }

    public void switchScanFragment() {
        replaceFragment(newFragment(MisdeedRegisterFragment.class));
    }
}
