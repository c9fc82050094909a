/*
 * Lets the user choose which optional fields the center air-send scan shows, currently only
 * weight, and saves the choice to CenterAirSendScanConfig. getConfigBuilder seeds the item from
 * the stored config, and onConfirm reads it back by position. The first confirmation also clears
 * the first-run flag and routes to the base-data update screen.
 */
package com.brivitro.pdaunity.module.function.center.airsend.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAirSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * 中心发件 扫描项配置Fragment
 */

public class AirSendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        CenterAirSendScanConfig config = TinySet.get(CenterAirSendScanConfig.class);
        return new Builder().addConfig("重量", 1, config.showWeight);
    }

    @Override
    public void onConfirm() {
        // Index 0 matches the single weight item added in getConfigBuilder, so adding or
        // reordering items there must shift this index.
        ConfigItem weightItem = (ConfigItem) findItem(0);

        CenterAirSendScanConfig config = TinySet.get(CenterAirSendScanConfig.class);
        config.showWeight = weightItem.select;

        // first is cleared and saved before the jump, so later confirmations only save and close
        // instead of reopening the base-data update.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.center.airsend.baseinfo.AirSendBaseinfoUpdateActivity")
                    .jump();
            // finish removes this screen from the back stack, so backing out of base-data update
            // does not land here.
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.AIR_SENDING_EXPRESS;
    }
}
