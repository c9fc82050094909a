/*
 * Seeds a config screen from the stored CenterBranchSendCarConfig and writes the user's choice
 * back when it is confirmed. getConfigBuilder reads showCarSign into one checkbox. onConfirm reads
 * that checkbox at index 0, stores it, clears the first flag, saves the config and closes the
 * activity.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterBranchSendCarConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;

/**
 * 中心局支线发车 - 配置选项Fragment
 */
public class BranchSendCarConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        CenterBranchSendCarConfig config = TinySet.get(CenterBranchSendCarConfig.class);
        // Only one option is added, so it sits at index 0, which onConfirm reads back through
        // findItem(0).
        return new Builder().addConfig("车签号", 1, config.showCarSign);
    }

    @Override
    public void onConfirm() {
        ConfigItem checkBoxItem1 = (ConfigItem) findItem(0);
        CenterBranchSendCarConfig config = TinySet.get(CenterBranchSendCarConfig.class);
        config.showCarSign = checkBoxItem1.select;
        // Clearing first records that the options have been confirmed at least once.
        if (config.first)
            config.first = false;
        // The config is saved before finish(), so the choice is stored when the screen closes.
        TinySet.set(config);
        getActivity().finish();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.CENTER_BRANCH_SEND_CAR;
    }
}
