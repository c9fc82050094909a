/*
 * Offers two toggles, area code and last site, seeded from CenterUnloadScanConfig. On confirm it
 * writes them back, saves the config, then opens either the base-info update screen or the scan
 * screen and finishes itself. Item order links getConfigBuilder and onConfirm, which reads the
 * toggles back by position.
 */
package com.brivitro.pdaunity.module.function.center.unload.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterUnloadScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class UnloadCarConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public Builder getConfigBuilder() {
        CenterUnloadScanConfig config = TinySet.get(CenterUnloadScanConfig.class);
        // The order of the addConfig calls fixes item positions: area code at 0, last site at 1.
        return new Builder()
                .addConfig("区位码", 1, config.showAreaCode)
                .addConfig("上一站", 2, config.showLastSite);
    }

    @Override
    public void onConfirm() {
        // Indices must match the builder order; swapping them would save each choice into the
        // other flag.
        ConfigItem areaCode = (ConfigItem) findItem(0);
        ConfigItem lastSite = (ConfigItem) findItem(1);
        CenterUnloadScanConfig config = TinySet.get(CenterUnloadScanConfig.class);
        config.showAreaCode = areaCode.select;
        config.showLastSite = lastSite.select;
        // Marks that the settings were confirmed at least once, and later confirms leave it false.
        if (config.first) {
            config.first = false;
        }
        // Saving before routing matters because AreaCodeBaseinfoUpdateActivity reads showAreaCode
        // from the stored config to build its update list.
        TinySet.set(config);
        if (checkNeedUpdate(config.showAreaCode)) {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.baseinfo.AreaCodeBaseinfoUpdateActivity").jump();
        } else {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.UnloadCarScanActivity").jump();
        }
        // Finishing removes this screen, so going back from the next screen skips it.
        getActivity().finish();
    }

    private boolean checkNeedUpdate(boolean showAreaCode) {
        // Mirrors the area code rule of AreaCodeBaseinfoUpdateActivity, which needs both flags on.
        if(showAreaCode && TinySet.get(BaseInfoConfig.class).updateAreaCode) {
            return true;
        }

        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            PositionInfoTable table = DatabaseManager.get(PositionInfoTable.class);
            List<TPositionInfo> unloadInfos = table.findDatasByType(ScanType.UNLOAD_CAR_SACN.getType());
            List<TPositionInfo> branchInfos = table.findDatasByType(ScanType.BRANCH_TRUCK_UNLOAD_SCAN.getType());
            // True when either position list is null or empty, e.g. 0 unload rows with 5 branch
            // rows.
            if ((unloadInfos == null || unloadInfos.size() == 0) || (branchInfos == null || branchInfos.size() == 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.UNLOAD_CAR_SACN;
    }
}
