/*
 * Lists which arrive-weigh scan fields are shown, seeded from the stored
 * SiteArriveScanWeightConfig, and writes the choices back through TinySet on confirm.
 * getConfigBuilder and onConfirm share an order: destination, car sign and volume weight are added
 * in that sequence and read back by positions 0, 1 and 2. Reordering one side without the other
 * would put values into the wrong config fields or fail a cast.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanWeightConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.pdaunity.component.support.function.config.ConfigItemSwitch;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class ScanConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteArriveScanWeightConfig config = TinySet.get(SiteArriveScanWeightConfig.class);

        Builder builder = new Builder();
        builder.addConfig("目的地", 1, config.showDestination)
                .addConfig("车签号", 2, config.showCarSign)
                .addConfig("抛重", 3, config.showVolumeWeight, "每票等重", config.showVolumeWeightEquals);

        return builder;
    }

    @Override
    public void onConfirm() {
        ConfigItem destination = (ConfigItem) findItem(0);
        ConfigItem carSign = (ConfigItem) findItem(1);
        ConfigItemSwitch volumeWeight = (ConfigItemSwitch) findItem(2);

        SiteArriveScanWeightConfig config = TinySet.get(SiteArriveScanWeightConfig.class);
        config.showDestination = destination.select;
        config.showCarSign = carSign.select;
        config.showVolumeWeight = volumeWeight.select;
        config.showVolumeWeightEquals = volumeWeight.switchCheck;

        // With first true, first is set to false and saved before jumping to ScanActivity and
        // closing; every later confirm takes the else branch and only saves and closes.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity").jump();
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
