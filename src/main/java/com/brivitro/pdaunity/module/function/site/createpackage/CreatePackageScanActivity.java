/*
 * The create-package scan screen, reachable through the router in the FunctionSite group. On view
 * setup it sets the title "建包扫描" (create package scan) and shows CreatePackageScanFragment as its
 * content. Its title-bar action menu offers screen locking, the auxiliary check-switch screen,
 * upload settings and scan settings.
 */
package com.brivitro.pdaunity.module.function.site.createpackage;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.support.scan.look.LookScreenManager;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionSite",
        name = "CREATE_PACKAGE_SCAN",
        desc = "建包扫描"
)
public class CreatePackageScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("建包扫描");

        // The fragment swap happens only after the base setup and title, so the scan fragment is
        // shown in a fully initialised activity.
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The action menu is enabled before the fragment is replaced, which makes the items from
        // createActionItem reachable while the scan fragment is shown.
        setActionMenuEnable(true);
        replaceFragment(newFragment(CreatePackageScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItemList = new ArrayList<>();
        // Items are added in list order: lock screen, auxiliary functions, upload settings, scan
        // settings.
        actionItemList.add(new ActionItem("锁定屏幕", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookScreenManager.getInstance().lock();
            }
        }));
        actionItemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is given as a fully qualified class-name string, so it must be kept in
                // step with FunctionCheckSwitchActivity's package and name.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.createpackage.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        actionItemList.add(new ActionItem("上传设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload and scan settings are opened through the inherited jump helpers rather
                // than through a route string.
                jumpToUploadSetting();
            }
        }));
        actionItemList.add(new ActionItem("扫描设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToScanSetting();
            }
        }));


        return actionItemList;
    }
}
