/*
 * Builds the center arrive check-switch list. It holds only the arrive send-restriction check,
 * added with its force-open state as the locked flag and a value derived from that switch.
 */
package com.brivitro.pdaunity.module.function.center.arrive.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

/**
 * 中心到件 功能校验设置Fragment
 */

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        boolean force = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        boolean enable;
        if (force) {
            // 如果强制打开了，是不能修改该值的，因此取反
            enable = !force;
        } else {
            enable = FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);
        }

        // 如果该值被强制锁死为false, 那么该值也不能修改，所以判断force_open的取值
        if (force && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)) {
            enable = true;
        }
        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到件-限发校验", "扫描时校验单号是否限发", force, enable);
    }
}
