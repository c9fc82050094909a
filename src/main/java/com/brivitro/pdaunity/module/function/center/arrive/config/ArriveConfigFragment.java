/*
 * Lets the user choose whether the center arrive scan shows the car-sign and area-code fields.
 * Both items are seeded from CenterArriveScanConfig, and the selections are saved on confirm. The
 * first confirmation clears the first-run flag and hands off to checkPosition, which picks between
 * the base-data update screen and the arrive scan screen.
 */
package com.brivitro.pdaunity.module.function.center.arrive.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

/**
 * 中心到件 扫描项配置Fragment
 */

public class ArriveConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        CenterArriveScanConfig config = TinySet.get(CenterArriveScanConfig.class);
        return new Builder().addConfig("车签号", 1, config.showCarSign)
                .addConfig("区位码", 2, config.showAreaCode);
    }

    @Override
    public void onConfirm() {
        // Positions 0 and 1 follow the order the items are added in getConfigBuilder: car sign
        // first, area code second. Reordering there must swap these indexes.
        ConfigItem carSignItem = (ConfigItem) findItem(0);
        ConfigItem areaCodeItem = (ConfigItem) findItem(1);

        CenterArriveScanConfig config = TinySet.get(CenterArriveScanConfig.class);
        config.showCarSign = carSignItem.select;
        config.showAreaCode = areaCodeItem.select;

        // The config is saved with first already false before routing, so every later confirmation
        // is only a save and close.
        if (config.first) {
            config.first = false;
            TinySet.set(config);
            checkPosition();
            // Finishing right after the jump drops this screen from the back stack, whichever
            // target checkPosition chose.
            getActivity().finish();
        } else {
            TinySet.set(config);
            getActivity().finish();
        }
    }

    private void checkPosition() {
        // With job binding checked, arrive-scan position rows must exist first. A null or empty
        // result sends the user to update base data; otherwise scanning opens. Without job binding
        // the scan screen opens directly.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            List<TPositionInfo> datas = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_SCAN.getType());
            if (datas == null || datas.size() == 0) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.arrive.baseinfo.ArriveBaseInfoUpdateActivity")
                        .jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity").jump();
            }
        } else {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity").jump();
        }
    }

    @Override
    public int getFunctionType() {
        // Tells ConfigFragment which function these scan items belong to.
        return FunctionType.Center.ARRIVE_EXPRESS_SCAN;
    }
}
