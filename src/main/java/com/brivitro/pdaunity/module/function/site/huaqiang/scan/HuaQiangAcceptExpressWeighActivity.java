/*
 * Hosts the Huaqiang accept-and-weigh scan as a routed screen. On start it sets the title and
 * shows the scan fragment. Its action menu offers the auxiliary-function switches followed by the
 * shared scan menu items.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionSite",
        name = "HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN",
        desc = "华强收件"
)
public class HuaQiangAcceptExpressWeighActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("华强收件");
        switchScanFragment();
    }

    /**
     * Turns the action menu on, then swaps in a fresh scan fragment instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(HuaQiangAcceptExpressWeighScanFragment.class));
    }

    /**
     * Left empty, so nothing is done to the item list passed in.
     */
    @Override
    protected void updateItemList(List<ActionItem> itemList) {

    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.huaqiang.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // The switch entry stays first, ahead of the common scan entries.
        list.addAll(createCommonScanMenu());
        return list;
    }
}
