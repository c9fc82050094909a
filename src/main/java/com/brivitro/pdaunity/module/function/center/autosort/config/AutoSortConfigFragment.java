/*
 * Lets the user choose whether the auto-sort scan shows car sign, bag code or both, and stores the
 * choice in the CenterAutoSortConfig kept by TinySet. The builder seeds each option from the
 * stored flags. onConfirm reads the options back by position, rejects a state with neither
 * selected, then saves. On the first save only, it also clears the first flag and opens the
 * base-info update screen before finishing.
 */
package com.brivitro.pdaunity.module.function.center.autosort.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAutoSortConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * @desc 中心自动分拣页面选择项
 */
public class AutoSortConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public ConfigFragment.Builder getConfigBuilder() {
        CenterAutoSortConfig config = TinySet.get(CenterAutoSortConfig.class);
        // The order of these calls sets the indices read in onConfirm: car sign is 0 and bag code
        // is 1, so reordering them must be matched there.
        return new Builder()
                .addConfig("车签号", 2, config.showCarSign)
                .addConfig("包袋号", 2, config.showPackageCode);
    }

    @Override
    public void onConfirm() {
        ConfigItem carSigin = (ConfigItem) findItem(0);
        ConfigItem bagCode = (ConfigItem) findItem(1);
        // At least one option must stay selected: with both off a toast is shown and the method
        // returns before the config is read or saved.
        if (! carSigin.select && ! bagCode.select) {
            showToast("车签号或包袋号必须选其一");
            return;
        }

        CenterAutoSortConfig config = TinySet.get(CenterAutoSortConfig.class);
        config.showCarSign = carSigin.select;
        config.showPackageCode = bagCode.select;
        // first is true only until the first valid confirm; it is cleared before set, so the saved
        // config skips the base-info jump from then on.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            // 页面跳转
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.autosort.baseinfo.AutoSortBaseinfoUpdateActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        // Ties this config page to the auto-sort express scan function type.
        return FunctionType.Center.AUTO_SORT_EXPRESS_SCAN;
    }

}
