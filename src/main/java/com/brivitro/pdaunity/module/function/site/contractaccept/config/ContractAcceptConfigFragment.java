/*
 * Shows the scan-item options for contract acceptance, which is one toggle for the customer name,
 * and saves the choice into the persisted ContractAcceptScanConfig on confirm. On the first
 * confirm it clears the first flag and opens either the base-info update screen or the scan
 * screen, then closes. On later confirms it only saves and closes.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.ContractAcceptScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * Desc: 选择扫描项
 */

public class ContractAcceptConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
    }

    @Override
    public Builder getConfigBuilder() {
        // The toggle starts from the saved showCustomer value, so reopening the screen shows the
        // last confirmed choice.
        ContractAcceptScanConfig config = TinySet.get(ContractAcceptScanConfig.class);
        return new Builder()
                .addConfig("客户名称", 1, config.showCustomer);
    }

    @Override
    public void onConfirm() {
        // Index 0 is the customer-name item, the only item getConfigBuilder adds.
        ConfigItem configItem = (ConfigItem) findItem(0);

        ContractAcceptScanConfig config = TinySet.get(ContractAcceptScanConfig.class);
        config.showCustomer = configItem.select;

        if (config.first) {
            // first is cleared and saved before the jump, so any later confirm takes the else
            // branch and only saves and closes.
            config.first = false;

            TinySet.set(config);

            if (isNeedUpdateBaseInfo()) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity").jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity").jump();
            }
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    private boolean isNeedUpdateBaseInfo() {
        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        // && binds tighter than ||, so this reads as (JITX check on and online check off) or
        // updateCustomerInfo. For example, JITX on, online on and updateCustomerInfo false gives
        // false, but updateCustomerInfo true alone gives true.
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK) || config.updateCustomerInfo;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.CONTRACT_ACCEPT_EXPRESS;
    }
}
