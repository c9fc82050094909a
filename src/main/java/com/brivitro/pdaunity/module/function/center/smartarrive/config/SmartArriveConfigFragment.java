/*
 * Lets the user turn the weight option of the smart-arrive scan on or off and stores that choice.
 * getConfigBuilder builds the option list from the saved CenterSmartArriveScanConfig. onConfirm
 * reads the chosen item back, writes it into the same config and saves it with TinySet. It then
 * closes the screen, and when the config's first flag is set it opens the scan screen first.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSmartArriveScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * 智能到货配置界面
 */
public class SmartArriveConfigFragment extends ConfigFragment {

    //称重选项的位置
    public static final int ITEM_WEIGHT = 0;

    @Override
    public int getFunctionType() {
        return FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN;
    }

    @Override
    public void onConfirm() {
        // Index 0 is the weight option only because it is the sole item added in getConfigBuilder,
        // so adding an item before it would shift this index.
        ConfigItem weight = (ConfigItem) findItem(ITEM_WEIGHT);
        //获取原始配置数据
        CenterSmartArriveScanConfig config = TinySet.get(CenterSmartArriveScanConfig.class);
        //用选中的配置替换原始配置
        config.showWeight = weight.select;
        //若第一次使用此功能，保存配置后跳转到扫描界面
        if ( config.first ) {
            // Clearing the flag before saving sends later confirms down the plain save path, so
            // they no longer open the scan screen.
            config.first = false;
            TinySet.set(config);
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity").jump();
            getActivity().finish();
            return;
        }
        //更新原始配置
        TinySet.set(config);
        getActivity().finish();
    }

    @Override
    public ConfigFragment.Builder getConfigBuilder() {
        CenterSmartArriveScanConfig config = TinySet.get(CenterSmartArriveScanConfig.class);
        Builder builder = new Builder();
        //添加称重选项
        builder.addConfig("称重", 1, config.showWeight);
        return builder;
    }
}
