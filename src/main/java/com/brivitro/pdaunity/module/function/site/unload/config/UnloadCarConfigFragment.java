/*
 * Provides the scan-item settings screen for site unloading, with one option whose initial state
 * comes from the saved SiteUnloadScanConfig. Confirming writes the choice back and saves it, then
 * closes the screen. On the first confirmation it also clears the first flag and opens the unload
 * scan screen before closing.
 */
package com.brivitro.pdaunity.module.function.site.unload.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteUnloadScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class UnloadCarConfigFragment extends ConfigFragment {


    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteUnloadScanConfig config = TinySet.get(SiteUnloadScanConfig.class);
        // The builder holds a single item, so that item sits at index 0, which is where onConfirm
        // reads it back.
        return new Builder().addConfig("区位码", 1, config.showAreaCode);
    }


    @Override
    public void onConfirm() {
        ConfigItem two = (ConfigItem) findItem(0);
        SiteUnloadScanConfig config = TinySet.get(SiteUnloadScanConfig.class);
        config.showAreaCode = two.select;
        // In the first-run branch the config is saved before the jump, so the stored config
        // already has first set to false and holds the new option when the scan screen opens.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.unload.UnloadCarScanActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.UNLOAD_CAR_SACN;
    }
}
