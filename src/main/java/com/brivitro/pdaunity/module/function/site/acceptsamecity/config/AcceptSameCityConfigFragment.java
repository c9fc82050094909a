/*
 * Option screen for same-city pickup, toggling whether the destination is shown, with the choice
 * kept in TinySet's AcceptSameCityConfig. getConfigBuilder seeds one row from the saved flag.
 * onConfirm reads row 0 back, saves it and closes the screen. On the first confirm only, it also
 * clears the first flag and opens the pickup scan screen.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptSameCityConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class AcceptSameCityConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public Builder getConfigBuilder() {
        AcceptSameCityConfig config = TinySet.get(AcceptSameCityConfig.class);

        return new Builder()
                .addConfig("目的地", 1, config.showDestination);
    }

    @Override
    public void onConfirm() {
        // Row 0 is the destination row, the only one added in getConfigBuilder.
        ConfigItem destination = (ConfigItem) findItem(0);

        AcceptSameCityConfig config = TinySet.get(AcceptSameCityConfig.class);
        config.showDestination = destination.select;

        // Unlike the turn-order screen, the first confirm goes straight to scanning with no
        // base-info step.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity").jump();
            // Finishing after the jump keeps this screen off the back stack.
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_EXPRESS_SCAN;
    }
}
