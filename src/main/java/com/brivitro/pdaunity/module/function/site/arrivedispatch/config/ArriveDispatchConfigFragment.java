/*
 * Shows two toggles for arrive-dispatch scanning, seeded from the stored SiteArriveDispatchConfig,
 * and writes the toggles back when confirmed. The first confirm also clears the config's first
 * flag and opens a follow-up screen by route name: the base-info update screen when
 * login_once_done is set and agency binding is chosen, otherwise the scan screen. The hosting
 * activity is finished on every confirm.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveDispatchConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * Description : 到派配置选择
 */
public class ArriveDispatchConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View parent) {
        super.initView(parent);
    }

    @Override
    public Builder getConfigBuilder() {
        SiteArriveDispatchConfig config = TinySet.get(SiteArriveDispatchConfig.class);
        // Items are added in this order, and onConfirm reads them back by position 0 and 1, so
        // reordering here must be mirrored there.
        return new Builder().addConfig("开启派件员三段码", 1, config.showThreeCode)
                .addConfig("开启代理点绑定", 2, config.hasOpenAgencyBinding);
    }

    @Override
    public void onConfirm() {
        ConfigItem item1 = (ConfigItem) findItem(0);
        ConfigItem item2 = (ConfigItem) findItem(1);
        SiteArriveDispatchConfig config = TinySet.get(SiteArriveDispatchConfig.class);
        Settings setting = TinySet.get(Settings.class);
        config.showThreeCode = item1.select;
        config.hasOpenAgencyBinding = item2.select;
        // Example: first is true, login_once_done is true and agency binding is ticked, so both
        // flags are cleared and saved and the base-info screen opens. A later confirm with the
        // same choices only saves the config.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            if (setting.login_once_done && item2.select) {
                setting.login_once_done = false;
                TinySet.set(setting);
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo.DispatchPostBaseInfoUpdateActivity").jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity").jump();
            }
        } else {
            TinySet.set(config);
        }
        // Runs after any jump, so the settings screen is closed in every path.
        getActivity().finish();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN;
    }
}
