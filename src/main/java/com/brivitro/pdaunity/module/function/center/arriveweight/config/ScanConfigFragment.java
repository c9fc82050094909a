/*
 * Lets the user pick which optional fields the arrive-and-weigh scan screen shows, and stores the
 * choice in the persisted CenterArriveScanWeightConfig. getConfigBuilder seeds the items from the
 * saved config, and onConfirm reads them back and saves them. On the very first confirm, it also
 * routes on to either the position-info update screen or the scan screen before closing.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanWeightConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.pdaunity.component.support.function.config.ConfigItemSwitch;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

/**
 * 扫描配置Fragment
 */
public class ScanConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        // Items are built in this order, and onConfirm reads them back by positions 0, 1 and 2, so
        // any reordering or insertion here must be matched there. The third item carries a second
        // switch for the equal-per-piece option.
        Builder builder = new Builder()
                .addConfig("目的地", 1, config.showDestination)
                .addConfig("车签号", 2, config.showCarSign)
                .addConfig("抛重", 3, config.showVolumeWeight, "每票等重", config.showVolumeWeightEquals);
        return builder;
    }

    @Override
    public void onConfirm() {
        ConfigItem destination = (ConfigItem) findItem(0);
        ConfigItem carSign = (ConfigItem) findItem(1);
        // This item is cast to the switch type because it is the only one built with an extra
        // switch label.
        ConfigItemSwitch volumeWeight = (ConfigItemSwitch) findItem(2);

        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        config.showDestination = destination.select;
        config.showCarSign = carSign.select;
        config.showVolumeWeight = volumeWeight.select;
        config.showVolumeWeightEquals = volumeWeight.switchCheck;
        // The first flag is cleared and saved before routing, so every later confirm only saves
        // and closes instead of jumping again.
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
     * If the job-binding check is on and no position info exists for the arrive-weigh scan type (a
     * null or empty result), the base-info update screen opens and leads on to the scan screen
     * from its completion hook. In every other case, the scan screen opens directly.
     */
    private void checkPosition() {
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            List<TPositionInfo> info = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_WEIGH_SCAN.getType());
            if (info == null || info.size() == 0) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.baseinfo.BaseinfoUpdateActivity").jump();
            } else {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity").jump();
            }
        } else {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity").jump();
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ARRIVE_EXPRESS_SCAN;
    }
}
