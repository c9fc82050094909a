/*
 * Decides which base-info downloads must run before unload scanning and, once they finish, opens
 * UnloadCarScanActivity. Area code data is queued only when the area code field is enabled and its
 * update setting is on. Position data is queued when job binding is switched on and either unload
 * position list is empty. UnloadCarConfigFragment.checkNeedUpdate uses the same conditions to
 * choose its route, so both must change together.
 */
package com.brivitro.pdaunity.module.function.center.unload.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AreaCodeInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterUnloadScanConfig;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "AREA_CODE_BASE_INFO_UPDATE",
        desc = "基础资料更新"
)
public class AreaCodeBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        // Both settings must hold, so a shown area code field with updateAreaCode off adds
        // nothing.
        if (TinySet.get(CenterUnloadScanConfig.class).showAreaCode) {
            if (TinySet.get(BaseInfoConfig.class).updateAreaCode) {
                list.add(AreaCodeInfoUpdate.class);
            }
        }
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            PositionInfoTable table = DatabaseManager.get(PositionInfoTable.class);
            List<TPositionInfo> unloadInfos = table.findDatasByType(ScanType.UNLOAD_CAR_SACN.getType());
            List<TPositionInfo> branchInfos = table.findDatasByType(ScanType.BRANCH_TRUCK_UNLOAD_SCAN.getType());
            // Null and empty count the same, and one missing type is enough: for example, 3 unload
            // rows and 0 branch rows still queue PositionInfoUpdate.
            if ((unloadInfos == null || unloadInfos.size() == 0) || (branchInfos == null || branchInfos.size() == 0)) {
                list.add(PositionInfoUpdate.class);
            }
        }
        return list;
    }

    @Override
    protected void complete() {
        // Runs after the queued updates complete and moves on to the scan screen by route name.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.UnloadCarScanActivity").jump();
    }
}
