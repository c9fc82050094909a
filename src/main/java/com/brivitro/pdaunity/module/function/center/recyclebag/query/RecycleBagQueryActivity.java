/*
 * Screen for looking up a recycle bag's tracking records. On startup it sets the title and
 * installs the query fragment that does the actual lookup. Its title-bar menu adds a scan-item
 * choice in front of the shared scan menu entries.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.query;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter", name = "RECYCLE_BAG_QUERY", desc = "环保袋查询")
@DoubleBack
@KeepScreenOn
public class RecycleBagQueryActivity extends FunctionScanActivity {



    @Override protected void initView() {
        super.initView();
        setTitle("环保袋查询");
        // Called after the base setup so the fragment is attached once the activity's views exist;
        // it also turns the action menu on.
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(RecycleBagQueryFragment.class));
    }

    @Override protected List<ActionItem> createActionItem() {
        List<ActionItem> menuItems = new ArrayList<ActionItem>();
        menuItems.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The target is given as a class-name string, so the compiler does not check it,
                // and renaming that activity would leave this menu entry pointing nowhere.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.config.ScanConfigActivity").jump();
            }
        }));

        // The custom entry is added first, so it stays ahead of the shared scan entries in the
        // menu.
        menuItems.addAll(createCommonScanMenu());
        return menuItems;
    }
}
