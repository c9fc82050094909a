/*
 * Lets the user pick which fields the branch-dispatch scan shows: getConfigBuilder builds the list
 * from the stored SiteBranchSendCarConfig, and onConfirm writes the choice back through TinySet
 * and closes the activity.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteBranchSendCarConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;

public class BranchSendCarConfigFragment extends ConfigFragment {

    @Override protected void initView(View view) {
        super.initView(view);
    }

    @Override public Builder getConfigBuilder() {
        SiteBranchSendCarConfig config = TinySet.get(SiteBranchSendCarConfig.class);
        // There is a single item, so it sits at index 0, which is where onConfirm reads it back;
        // its initial state comes from the stored showCarSign flag.
        return new Builder().addConfig("车签号", 1, config.showCarSign);
    }

    @Override public void onConfirm() {
        ConfigItem item = (ConfigItem) findItem(0);
        SiteBranchSendCarConfig config = TinySet.get(SiteBranchSendCarConfig.class);
        config.showCarSign = item.select;
        // Clearing first records that this config has been confirmed; set runs before finish so
        // the saved choice is in place when the screen closes.
        if (config.first) config.first = false;
        TinySet.set(config);
        getActivity().finish();
    }

    @Override public int getFunctionType() {
        return FunctionType.Site.SITE_BRANCH_SEND_CAR;
    }
}
