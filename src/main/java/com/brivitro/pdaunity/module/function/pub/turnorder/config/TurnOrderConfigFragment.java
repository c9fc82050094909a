/*
 * Option screen for the turn-order scan, which stores its choice in TinySet's TurnOrderConfig.
 * getConfigBuilder builds one row from the stored showAutoAccept flag. onConfirm reads that row
 * back by index, saves it and closes the screen. Only on the first confirm does it also clear the
 * first flag and move on. It goes to the base-info update screen when transit company info needs
 * updating, and otherwise straight to the scan screen.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.pub.TurnOrderConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class TurnOrderConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onConfirm() {
        // Index 0 is the only row added in getConfigBuilder, so inserting rows before it there
        // shifts this index.
        ConfigItem auto = (ConfigItem) findItem(0);

        TurnOrderConfig config = TinySet.get(TurnOrderConfig.class);
        config.showAutoAccept = auto.select;

        // first stays true until the first confirm. Both branches save the config, but only this
        // one routes onward, so later visits just save and close.
        if (config.first) {
            config.first = false;
            TinySet.set(config);

            BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
            // When updating is on, the scan screen is reached through
            // TurnOrderBaseInfoUpdateActivity.complete rather than opened directly.
            if (baseInfoConfig.updateTransitCompanyInfo) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.turnorder.baseinfo.TurnOrderBaseInfoUpdateActivity").jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity").jump();
            }
            // Finishing after the jump takes the option screen off the back stack.
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    @Override
    public Builder getConfigBuilder() {
        TurnOrderConfig config = TinySet.get(TurnOrderConfig.class);

        return new Builder()
                .addConfig("自动生成揽件", 1, config.showAutoAccept);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.TURN_ORDER_SCAN;
    }
}
