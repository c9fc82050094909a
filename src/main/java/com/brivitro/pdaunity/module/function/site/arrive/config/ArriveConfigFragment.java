/*
 * Lets the user pick which fields the arrive scan shows, at present only the car-sign entry, and
 * saves the choice to the SiteArriveScanConfig kept in TinySet.
 */
package com.brivitro.pdaunity.module.function.site.arrive.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class ArriveConfigFragment extends ConfigFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteArriveScanConfig arriveScanConfig = TinySet.get(SiteArriveScanConfig.class);
        // The single entry is added at index 0, which onConfirm reads back by position, so adding
        // entries ahead of it would shift that index.
        return new Builder().addConfig("车签号", 1, arriveScanConfig.showCarSign);
    }

    @Override
    public void onConfirm() {
        ConfigItem carSignItem = (ConfigItem) findItem(0);
        SiteArriveScanConfig arriveScanConfig = TinySet.get(SiteArriveScanConfig.class);
        arriveScanConfig.showCarSign = carSignItem.select;
        // On the first confirm the flag is cleared and saved before routing on to the arrive scan,
        // so every later confirm only saves and closes.
        if (arriveScanConfig.first) {
            arriveScanConfig.first = false;
            TinySet.set(arriveScanConfig);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(arriveScanConfig);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_EXPRESS_SCAN;
    }
}
