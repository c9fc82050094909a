/*
 * Builds the load scan screen when its view is set up: it sets the title, enables the action menu
 * and puts a LoadCarScanFragment in place as the content. The action menu holds a custom entry
 * that routes to the check-switch screen, followed by the common scan items from the base class.
 */
package com.brivitro.pdaunity.module.function.center.loadcar;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 新发车扫描入口
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter",
        name = "LOAD_CAR_SCAN",
        desc = "新发车扫描")
public class LoadCarScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        // The base view setup runs before the title and fragment are applied.
        super.initView();
        setTitle("新发车扫描");
        switchScanFragment();
    }

    /**
     * 切换到新发车扫描逻辑fragment
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        LoadCarScanFragment fragment = newFragment(LoadCarScanFragment.class);
        replaceFragment(fragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem("辅助功能", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.loadcar.checkswitch.FunctionCheckSwitchActivity")
                        .jump();
            }
        }));
        // The custom entry is added first, so it comes before the common scan items.
        list.addAll(createCommonScanMenu());
        return list;
    }
}
