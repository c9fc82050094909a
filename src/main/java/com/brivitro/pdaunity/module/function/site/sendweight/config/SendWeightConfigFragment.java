/*
 * Lets the user choose whether the car-sign and package-code items are shown, storing both in the
 * persisted SiteSendWeightScanConfig. getConfigBuilder builds the two items from the stored flags.
 * onConfirm reads them back by position and saves them, and on the first confirm it also opens the
 * send-weigh scan screen.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class SendWeightConfigFragment extends ConfigFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    public void onConfirm() {
        // Positions follow the addConfig order in getConfigBuilder: 0 is car sign, 1 is package
        // code, so reordering there must be matched here.
        ConfigItem carSignItem = findItem(0);
        ConfigItem rfidItem = findItem(1);

        SiteSendWeightScanConfig config = TinySet.get(SiteSendWeightScanConfig.class);
        config.showCarSign = carSignItem.select;
        config.showPackageCode = rfidItem.select;

        // The first flag is cleared and saved before the jump, so only the first confirm opens
        // SendWeightScanActivity; later confirms just save and close.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public Builder getConfigBuilder() {
        SiteSendWeightScanConfig config = TinySet.get(SiteSendWeightScanConfig.class);
        Builder builder = new Builder();
        builder.addConfig("车签号", 1, config.showCarSign);
        builder.addConfig("包袋号", 1, config.showPackageCode);
        return builder;
    }

    @Override
    public int getFunctionType() {
        // Tells the base ConfigFragment which function this config page belongs to.
        return FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN;
    }
}
