/*
 * Shows two on/off options for dispatch scanning, filled from the stored SiteDispatchConfig, and
 * writes the user's choices back on confirm. On the first confirm it also clears the first flag
 * and routes onward. It opens the base info update screen only when login_once_done is still set
 * and agency binding was chosen; otherwise it opens the dispatch scan. Later confirms only save.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteDispatchConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class DispatchConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);

        // onConfirm reads these rows back by positions 0 and 1, so the order of these two calls
        // must stay in step with it.
        return new ConfigFragment.Builder()
                .addConfig("开启派件员三段码", 1, config.showThreeCode)
                .addConfig("开启代理点绑定", 2, config.hasOpenAgencyBinding);
    }

    @Override
    public void onConfirm() {
        ConfigItem showThreeItem = (ConfigItem) findItem(0);
        ConfigItem openBindItem = (ConfigItem) findItem(1);

        SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
        Settings settings = TinySet.get(Settings.class);

        config.showThreeCode = showThreeItem.select;
        config.hasOpenAgencyBinding = openBindItem.select;

        if (config.first) {
            config.first = false;
            TinySet.set(config);
            // Clearing login_once_done before the jump means the base info update route can be
            // taken at most once.
            if (settings.login_once_done && openBindItem.select) {
                settings.login_once_done = false;
                TinySet.set(settings);
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.dispatch.baseinfo.DispatchPostBaseInfoUpdateActivity").jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity").jump();
            }
        } else {
            TinySet.set(config);
        }

        // Every branch above ends here, so the config screen closes whether or not a new screen
        // was opened.
        getActivity().finish();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.DISPATCH_EXPRESS_SCAN;
    }
}
