/*
 * Option screen for the air-send scan. It shows a weight item that starts from the stored
 * showWeight value. On confirm it saves the choice back to SiteAirSendScanConfig. On the very
 * first confirmation it also routes to the base-data update screen, which then leads on to
 * scanning.
 */
package com.brivitro.pdaunity.module.function.site.airsend.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAirSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class AirSendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteAirSendScanConfig config = TinySet.get(SiteAirSendScanConfig.class);
        // The item starts selected or not according to the persisted showWeight flag.
        return new Builder()
                .addConfig("重量", 0x01, config.showWeight);
    }

    @Override
    public void onConfirm() {
        ConfigItem showWeight = findItem(0x00);
        SiteAirSendScanConfig config = TinySet.get(SiteAirSendScanConfig.class);
        config.showWeight = showWeight.select;
        // The first flag is cleared and saved before the jump, so later confirmations only save
        // and close. On that first run, this screen is finished so that going back from the update
        // screen does not return here.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.airsend.baseinfo.AirSendBaseinfoUpdateActivity").jump();
            getActivity().finish();
            return;
        }
        // This is the normal path: persist the choice and close.
        TinySet.set(config);
        getActivity().finish();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.AIR_SENDING_EXPRESS;
    }
}
