/*
 * Builds this site's list of check switches. The send limit is always listed, and its forced
 * variant is added only when the shared switch manager reports the limit as enabled.
 */
package com.brivitro.pdaunity.module.function.site.kaola.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {
    @Override
    protected void initView(View root) {
        super.initView(root);

        add(FunctionCheckSwitchType.LIMIT_SEND);
        // The forced limit option is only offered while the limit itself is on
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND)) {
            add(FunctionCheckSwitchType.FORCE_LIMIT_SEND);
        }

    }

}
