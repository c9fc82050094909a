/*
 * Offers a single destination toggle for the accept-weigh scan, read from and saved to
 * AcceptExpressWeighConfig through TinySet. On confirm the toggle is saved. On the first confirm
 * only, the page also routes on: to JitxInfoUpdateActivity when JITX or no-point data is needed,
 * otherwise straight to the scan page. Later confirms just save and close.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptExpressWeighConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class AcceptExpressWeighConfigFragment extends ConfigFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        AcceptExpressWeighConfig config = TinySet.get(AcceptExpressWeighConfig.class);
        // Only one item is added, so it sits at index 0, which onConfirm reads back; adding items
        // ahead of it would shift that index.
        return new Builder()
                .addConfig("目的地", 1, config.showDestination);
    }

    @Override
    public void onConfirm() {
        ConfigItem destinationItem = (ConfigItem) findItem(0);
        AcceptExpressWeighConfig config = TinySet.get(AcceptExpressWeighConfig.class);
        config.showDestination = destinationItem.select;
        // config.first is cleared before the save, so the routing below runs on the first confirm
        // only.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            // With JITX or no-point data needed, the update page opens first, and its complete()
            // then opens the scan page.
            if ((FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                    && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK))
                    || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity")
                        .jump();
            } else {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity")
                        .jump();
            }
            // Both branches close the host activity once the config is saved and any routing is
            // done.
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_EXPRESS_SCAN;
    }
}
