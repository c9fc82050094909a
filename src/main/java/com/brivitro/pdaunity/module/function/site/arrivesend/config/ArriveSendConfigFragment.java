/*
 * Lets the user choose whether weight is shown during arrive/send scanning, and keeps that choice
 * in the ArriveSendScanConfig stored through TinySet. getConfigBuilder builds the single weight
 * option from the saved config. onConfirm reads the option back and saves it. On the first
 * confirmation it also opens the scan screen, so this page works as a setup step before scanning.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.ArriveSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class ArriveSendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void onConfirm() {
        ConfigItem item;
        // Index 0 is the weight option, the only item added in getConfigBuilder. Adding options
        // ahead of it would shift this index.
        item = (ConfigItem) findItem(0);

        ArriveSendScanConfig config = TinySet.get(ArriveSendScanConfig.class);
        config.showWeight = item.select;
        // The first flag is cleared and saved before the jump, so later confirmations only save
        // and close instead of opening another scan screen.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            // 启动扫描界面
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_SEND_SCAN;
    }

    @Override
    public Builder getConfigBuilder() {
        ArriveSendScanConfig config = TinySet.get(ArriveSendScanConfig.class);
        // Pre-selects the option from the saved showWeight value, so reopening the page reflects
        // the current setting.
        return new Builder().addConfig("重量", 1, config.showWeight);
    }
}
