/*
 * Hosts the detain-registration screen on top of the base scan activity. After base setup it sets
 * the title, hides the count bar, adds a title-bar button that opens the detain list, and shows a
 * DetainRegisterFragment.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import android.view.View;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(desc = "留仓登记", name = "DETAIN_REGISTER", group = "FunctionCenter")
public class DetainRegisterActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("留仓登记");
        hideCountBar();
        getTitleBar().setConfirm("留仓列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is the full class name of DetainListActivity as a string, so moving or
                // renaming that class breaks this jump without a compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.detainregister.list.DetainListActivity").jump();
            }
        });
        switchScanFragment();
    }

    /**
     * Replaces the shown fragment with one built from DetainRegisterFragment's class.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(DetainRegisterFragment.class));
    }
}
