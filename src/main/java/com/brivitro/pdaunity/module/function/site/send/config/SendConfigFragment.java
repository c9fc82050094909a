/*
 * Lets the user toggle two send-scan display options, car sign and package code, stored in
 * SiteSendScanConfig through TinySet. getConfigBuilder lists them from the stored values, and
 * onConfirm reads the selections back by position and saves them.
 */
package com.brivitro.pdaunity.module.function.site.send.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class SendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }


    @Override
    public void onConfirm() {
        // Positions 0 and 1 follow the addConfig order in getConfigBuilder, so reordering those
        // entries would swap the saved flags.
        ConfigItem item1 = (ConfigItem) findItem(0);
        ConfigItem item2 = (ConfigItem) findItem(1);

        SiteSendScanConfig config = TinySet.get(SiteSendScanConfig.class);
        config.showCarSign = item1.select;
        config.showPackageCode = item2.select;

        // On the first confirm, the flag is cleared and the config saved before jumping to the
        // send scan activity, so the stored config already holds the choices when that screen
        // opens. Later confirms only save and close.
        if (config.first) {
            config.first = false;

            TinySet.set(config);

            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity")
                    .jump();

            getActivity().finish();
        } else {
            TinySet.set(config);

            getActivity().finish();
        }
    }

    @Override
    public Builder getConfigBuilder() {
        SiteSendScanConfig config = TinySet.get(SiteSendScanConfig.class);
        return new Builder()
                .addConfig("车签号", 2, config.showCarSign)
                .addConfig("包袋号", 2, config.showPackageCode);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.SEND_EXPRESS_SCAN;
    }

}
