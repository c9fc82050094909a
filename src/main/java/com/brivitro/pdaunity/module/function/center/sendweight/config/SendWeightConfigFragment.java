/*
 * Lets the user choose whether the car-sign and package-code fields appear in send-weight
 * scanning. The choices are read from and saved to CenterSendWeightScanConfig through TinySet.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendWeightScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * 发件称重配置页面
 */
public class SendWeightConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * 确定事件
     */
    @Override
    public void onConfirm() {

        // Indexes 0 and 1 follow the order of the addConfig calls in getConfigBuilder, so
        // reordering those calls would swap which flag each checkbox sets.
        ConfigItem carSign = (ConfigItem) findItem(0);
        ConfigItem packageCode = (ConfigItem) findItem(1);
        CenterSendWeightScanConfig item = TinySet.get(CenterSendWeightScanConfig.class);
        item.showCarSign = carSign.select;
        item.showPackageCode = packageCode.select;

        // On the first confirm, the first flag is cleared and saved before the send-weight scan
        // screen opens. Later confirms only save the choices and close this screen.
        if (item.first) {
            item.first = false;
            TinySet.set(item);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightScanActivity").jump();
            getActivity().finish();
        } else {
            TinySet.set(item);
            getActivity().finish();
        }
    }

    @Override
    public Builder getConfigBuilder() {
        // Each checkbox starts from the saved flag, so the page shows the last confirmed choice.
        CenterSendWeightScanConfig item = TinySet.get(CenterSendWeightScanConfig.class);
        return new Builder()
                .addConfig("车签号", 1, item.showCarSign)
                .addConfig("包袋号", 1, item.showPackageCode);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN;
    }
}
