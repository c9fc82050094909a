package com.brivitro.pdaunity.module.function.site.acceptsend.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAcceptSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * desc   : 收发扫描项配置
 */
public class AcceptSendConfigFragment extends ConfigFragment {

    @Override
    public void onConfirm() {
        // Index 0 is the only item that getConfigBuilder adds: the destination toggle.
        ConfigItem item = (ConfigItem) findItem(0);

        SiteAcceptSendScanConfig config = TinySet.get(SiteAcceptSendScanConfig.class);
        config.showDestination = item.select;
        // Only the first confirm clears the flag, saves, and then opens the next screen. That
        // screen is the info update when the JITX switch is on and the online switch is off, or
        // the no-point switch is on, and the scan screen otherwise. Later confirms just save and close.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                    || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)
                        || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity").jump();
                } else {
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity").jump();
                }
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity").jump();
            }
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public Builder getConfigBuilder() {
        SiteAcceptSendScanConfig config = TinySet.get(SiteAcceptSendScanConfig.class);
        return new Builder()
                .addConfig("目的地", 1, config.showDestination);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ACCEPT_SEND_SCAN;
    }
}
