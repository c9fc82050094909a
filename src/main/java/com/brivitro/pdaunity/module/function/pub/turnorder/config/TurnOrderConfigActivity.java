/*
 * Single-fragment activity that hosts the turn-order scan option screen. It sets the
 * select-scan-items title and hands all content to TurnOrderConfigFragment, whose class it returns
 * from setupFragment.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionPub",
        name = "TURN_ORDER_CONFIG",
        desc = "转单扫描-选择扫描项"
)
@DoubleBack
@KeepScreenOn
public class TurnOrderConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        // The title is set after super.initView, so the parent's view setup runs first.
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return TurnOrderConfigFragment.class;
    }
}
