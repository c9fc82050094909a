/*
 * Scan screen for building packages at the center. It shows CreatePackageScanFragment and sends
 * both title-bar back and the hardware back key to that fragment's goBack while it is shown. The
 * action menu opens the scan-item config and check-switch screens by class-name routes, locks the
 * screen, or opens upload and scan settings through inherited helpers.
 */
package com.brivitro.pdaunity.module.function.center.createpackage;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.support.scan.look.LookScreenManager;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 中心局建包扫描界面
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "CREATE_PACKAGE_SCAN", desc = "建包扫描")
public class CreatePackageScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("建包扫描");
        // If any other fragment is shown, a title-bar back click does nothing, because only
        // CreatePackageScanFragment is handled.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if (fragment instanceof CreatePackageScanFragment)
                    ((CreatePackageScanFragment) fragment).goBack();
            }
        });
        // The scan fragment is loaded only after the title and back handler are in place.
        switchScanFragment();
    }

    /**
     * Public, so other code can switch back to scanning. It re-enables the action menu before
     * replacing the current fragment with a newly created scan fragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(CreatePackageScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> menus = new ArrayList<>();
        menus.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is a fully qualified class-name string, so renaming or moving that
                // activity breaks this item without a compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.createpackage.config.CreatePackageConfigActivity").jump();
            }
        }));
        menus.add(new ActionItem("锁定屏幕", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookScreenManager.getInstance().lock();
            }
        }));
        menus.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is also a class-name string route, and it points to the createpackage
                // check-switch activity, not the branch send-car one.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.createpackage.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        menus.add(new ActionItem("上传设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUploadSetting();
            }
        }));
        menus.add(new ActionItem("扫描设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToScanSetting();
            }
        }));
        return menus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed by returning true only when the scan fragment is shown. Otherwise
        // the superclass handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof CreatePackageScanFragment) {
                ((CreatePackageScanFragment) fragment).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
