/*
 * Lets the user choose which fields the arrive/send scan shows (weight, package code, car sign),
 * reading the starting choices from the stored CenterArriveSendConfig and writing them back on
 * confirm. getConfigBuilder adds the three items in a fixed order, and onConfirm reads them back
 * by that position. On the first confirmation the config's first flag is cleared and checkPosition
 * routes onward, either to a position update screen or to the scan screen. Later confirmations
 * only save and close.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveSendConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class ArriveSendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
    }

    @Override
    public void onConfirm() {
        // Indices 0, 1 and 2 follow the order of addConfig calls in getConfigBuilder; reordering
        // those calls without changing these indices would save each choice into the wrong field.
        ConfigItem weightItem = (ConfigItem) findItem(0);
        ConfigItem packageCodeItem = (ConfigItem) findItem(1);
        ConfigItem carSignItem = (ConfigItem) findItem(2);

        CenterArriveSendConfig config = TinySet.get(CenterArriveSendConfig.class);
        config.showWeight = weightItem.select;
        config.showPackageCode = packageCodeItem.select;
        config.showCarSign = carSignItem.select;
        // The first flag is cleared and saved before routing, so only the first confirm ever opens
        // the next screen; every later confirm only stores the choices and finishes.
        if (config.first) {
            config.first = false;
            TinySet.set(config);

            checkPosition();
            getActivity().finish();
        } else {
            TinySet.set(config);

            getActivity().finish();
        }
    }

    /**
     * With JOB_BINDING switched on, the scan screen opens only if position rows exist for the
     * ARRIVE_SEND_SCAN type; otherwise the position update screen opens first. With the switch
     * off, the scan screen opens directly.
     */
    private void checkPosition() {
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            List<TPositionInfo> list = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_SEND_SCAN.getType());
            // A null result and an empty list are both treated as having no positions.
            if (list == null || list.size() == 0) {
                // 更新岗位
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.arrivesend.baseinfo.ArriveSendBaseInfoUpdateActivity")
                        .jump();
            } else {
                // 进入到扫码主页面
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity")
                        .jump();
            }
        } else {
            // 进入到扫码主页面
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity")
                    .jump();
        }
    }

    @Override
    public ConfigFragment.Builder getConfigBuilder() {
        CenterArriveSendConfig config = TinySet.get(CenterArriveSendConfig.class);
        // Each item's starting selection comes from the saved config, so reopening this screen
        // shows the last confirmed choices.
        return new ConfigFragment.Builder()
                .addConfig("重量", 1, config.showWeight)
                .addConfig("包袋号", 2, config.showPackageCode)
                .addConfig("车签号", 2, config.showCarSign);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.CENTER_ARRIVE_SEND_SCAN;
    }
}
