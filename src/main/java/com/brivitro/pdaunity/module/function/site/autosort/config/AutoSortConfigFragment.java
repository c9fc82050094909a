/*
 * Config fragment for the auto-sort express scan. It builds two toggles from the stored
 * SiteAutoSortConfig and writes the user's choices back on confirm. On the first confirm it also
 * clears the first-run flag and routes to the base-info update screen, which then leads on to the
 * scan screen. Later confirms only save and close.
 */
package com.brivitro.pdaunity.module.function.site.autosort.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAutoSortConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class AutoSortConfigFragment extends ConfigFragment {
    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public Builder getConfigBuilder() {
        // The order of the addConfig calls fixes the item indexes: car sign is item 0 and package
        // code is item 1, which findItem in onConfirm depends on.
        SiteAutoSortConfig autoSortConfig = TinySet.get(SiteAutoSortConfig.class);

        return new Builder()
                .addConfig("车签号", 2, autoSortConfig.showCarSign)
                .addConfig("包袋号", 2, autoSortConfig.showPackageCode);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.AUTO_SORT_EXPRESS_SCAN;
    }

    @Override
    public void onConfirm() {

        // The indexes 0 and 1 follow the addConfig order. Reordering those calls would swap which
        // stored flag each toggle writes.
        ConfigItem carSign = (ConfigItem) findItem(0);
        ConfigItem packageCode = (ConfigItem) findItem(1);

        // At least one field must be selected. If both are off, a toast is shown and the method
        // returns without saving, so the screen stays open.
        if (!carSign.select && !packageCode.select) {
            showToast("车签号或包袋号必须选其一");
            return;
        }

        // The stored config is read again here, so fields not edited on this screen, such as
        // first, keep their stored values.
        SiteAutoSortConfig autoSortConfig = TinySet.get(SiteAutoSortConfig.class);
        autoSortConfig.showCarSign = carSign.select;
        autoSortConfig.showPackageCode = packageCode.select;

        // The first flag is cleared and saved before the jump, so every later confirm takes the
        // else branch.
        if (autoSortConfig.first) {
            autoSortConfig.first = false;
            TinySet.set(autoSortConfig);

            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.site.autosort.baseinfo.AutoSortBaseinfoUpdateActivity")
                    .jump();

            // Finishing after the jump removes the config screen, so going back from the new
            // screen does not return here.
            getActivity().finish();
        } else {
            TinySet.set(autoSortConfig);
            getActivity().finish();
        }
    }
}
