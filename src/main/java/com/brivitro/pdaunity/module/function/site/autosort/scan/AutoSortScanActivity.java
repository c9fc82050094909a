/*
 * Auto-sort scan screen. During setup it sets its title and shows AutoSortScanFragment. Its
 * title-bar menu offers the scan-field config screen and the check-switch screen, followed by the
 * base class's online scan menu entries.
 */
package com.brivitro.pdaunity.module.function.site.autosort.scan;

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
@Router(desc = "自动分拣扫描", group = "FunctionSite", name = "AUTO_SORT_SCAN")
public class AutoSortScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("自动分拣");
        // The scan fragment is shown only after super.initView() has set up the base activity.
        switchScanFragment();
    }

    /**
     * 切换扫描页面
     */
    public void switchScanFragment() {
        // The action menu is enabled before the fragment is replaced. The method is public so
        // callers outside initView can switch back to the scan page.
        setActionMenuEnable(true);
        replaceFragment(newFragment(AutoSortScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {

        List<ActionItem> list = new ArrayList<>();

        // Each menu item only opens its target screen through a router class-name string. Nothing
        // is passed in or read back.
        list.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.autosort.config.AutoSortConfigActivity").jump();
            }
        }));

        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.autosort.checkswitch.FunctionCheckSwitchActivity")
                        .jump();
            }
        }));
        // The base class's online-scan entries are appended after the two screen-specific items,
        // so those two come first in the menu.
        list.addAll(createOnlineScanMenu());

        return list;
    }
}
