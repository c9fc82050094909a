/*
 * Lets the user choose whether the package-code item is shown in send scanning, and saves that
 * choice into the stored CenterSendScanConfig on confirm. The first confirm also clears the
 * config's first flag and routes onward. It goes to the base-info update screen when job binding
 * is on and no send-scan positions are stored locally, and otherwise straight to the send scan
 * screen. Later confirms only save and close.
 */
package com.brivitro.pdaunity.module.function.center.send.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.view.View;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendScanConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

/**
 * Description:包裹扫描显示配置
 */

public class SendConfigFragment extends ConfigFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onConfirm() {
        // Index 0 is the package-code entry, which is the only item getConfigBuilder adds.
        ConfigItem item = (ConfigItem) findItem(0);

        CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
        config.showPackageCode = item.select;
        // 首次配置
        if (config.first) {
            // The flag is cleared before saving, so every later confirm takes the else branch and
            // skips routing.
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
     * 职位等岗位配置检查
     */
    private void checkPosition() {
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            List<TPositionInfo> list = DatabaseManager.get(PositionInfoTable.class)
                    .findDatasByType(ScanType.SEND_SCAN.getType());
            // A null or empty list counts as no position data; the update screen opened here then
            // forwards to the scan screen through its own complete().
            if (list == null || list.size() == 0) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.send.baseinfo.SendBaseInfoUpdateActivity").jump();
                return;
            }
        }
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity").jump();
    }

    @Override
    public Builder getConfigBuilder() {
        CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);

        // The checkbox starts from the stored showPackageCode value.
        return new Builder().addConfig("包裹号", 2, config.showPackageCode);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.SEND_EXPRESS_SCAN;
    }
}
