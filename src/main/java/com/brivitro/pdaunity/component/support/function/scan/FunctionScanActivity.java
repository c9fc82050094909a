/*
 * Base for scan screens. It supplies the scan layout, builds the title-bar menu once in initView
 * and passes it to updateItemList on every resume. While the screen is resumed, it listens for the
 * scanner's lock shortcut to toggle LookScreenManager's lock, and PDAScanDrive gets the first
 * claim on key presses. Background and foreground notices are passed on to the current
 * SupportFragment, and a lock still held when the activity is destroyed is released.
 */
package com.brivitro.pdaunity.component.support.function.scan;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnLockShortKeyListener;
import com.brivitro.pdaunity.base.activity.MyFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.scan.look.LookScreenManager;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

public abstract class FunctionScanActivity extends MyFragmentActivity {

    /**
     * Built by createActionItem. It stays null unless that method is overridden, and while it is
     * null or empty, setActionMenuEnable does nothing.
     */
    List<ActionItem> mActionItemList;

    public int getContentView() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionItemList = createActionItem();
    }

    /**
     * Override to supply the menu, for example from createCommonScanMenu or createOnlineScanMenu;
     * the default null means no menu.
     */
    protected List<ActionItem> createActionItem() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加扫描器快捷键监听器
        PDAScanDrive.getInstance().addLockShortKeyListener(mOnLockShortKeyListener);
        // Runs after every resume with the list built once in initView, so items can be refreshed
        // without being recreated.
        updateItemList(mActionItemList);
    }

    protected void setActionMenuEnable(String text){

    }

    @Override
    public void onBackground() {
        super.onBackground();
        Fragment fragment = getFragment();
        // instanceof already excludes null; fragments of other types get no background notice.
        if (fragment != null && fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).onBackground();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        Fragment fragment = getFragment();
        if (fragment != null && fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).onForeground();
        }
    }

    @Override
    public void onPause() {
        // This removal pairs with the add in onResume, so the shortcut acts only while this screen
        // is resumed.
        super.onPause();
        // 移除扫描器快捷键监听器
        PDAScanDrive.getInstance().removeLockShortKeyListener(mOnLockShortKeyListener);
    }

    OnLockShortKeyListener mOnLockShortKeyListener = new OnLockShortKeyListener() {
        @Override
        public void onLockShortKey(int lockType) {
            // Toggles the lock: an unlocked screen is locked, and a locked one is unlocked only
            // while this activity exists and is not finishing.
            if (!LookScreenManager.getInstance().isLock()) {
                LookScreenManager.getInstance().lock();
            }else{
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LookScreenManager.getInstance().unlock();
                }
            }
        }
    };

    protected void updateItemList(List<ActionItem> itemList) {

    }



    protected void setActionMenuEnable(boolean enable) {
        // No-op when no menu was built, which leaves the title bar unchanged.
        if (mActionItemList == null || mActionItemList.size() == 0) {
            return;
        }
        if (enable) {
            // Shows the "更多" menu holding the action items, passing 30 dip converted to pixels as
            // the size argument.
            getTitleBar().setMenuText("更多", PhoneManager.getInstance().dip2px(30f), mActionItemList);
        } else {
            getTitleBar().setMenuDisable();
        }
    }

    protected void jumpToUploadSetting() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.upload.UploadSettingActivity").jump();
    }

    protected void jumpToScanSetting() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.scan.ScanSettingActivity").jump();
    }

    protected void jumpToSearch() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity").jump();
    }

    /**
     * Builds four new items whose clicks open tracking search, lock the screen, open upload
     * settings and open scan settings, in that order.
     */
    protected List<ActionItem> createCommonScanMenu() {
        List<ActionItem> itemList = new ArrayList<>();
        itemList.add(new ActionItem("快件跟踪", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch();
            }
        }));
        itemList.add(new ActionItem("锁定屏幕", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookScreenManager.getInstance().lock();
            }
        }));
        itemList.add(new ActionItem("上传设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUploadSetting();
            }
        }));
        itemList.add(new ActionItem("扫描设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToScanSetting();
            }
        }));
        return itemList;
    }

    /**
     * Shorter menu with only the lock and scan-settings items.
     */
    protected List<ActionItem> createOnlineScanMenu() {
        List<ActionItem> itemList = new ArrayList<>();
        itemList.add(new ActionItem("锁定屏幕", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookScreenManager.getInstance().lock();
            }
        }));
        itemList.add(new ActionItem("扫描设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToScanSetting();
            }
        }));
        return itemList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner driver sees each key first; when it reports the key as handled, the default
        // handling is skipped.
        boolean isDefine = PDAScanDrive.getInstance().keyDown(keyCode, event);
        if (isDefine) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void hideCountBar(){
        // Needs a view with id count_bar in the current content view; without one, findViewById
        // returns null and this call throws.
        findViewById(R.id.count_bar).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lock lives in the LookScreenManager singleton, so it is released here instead of
        // staying set after this screen closes.
        if (LookScreenManager.getInstance().isLock()) {
            LookScreenManager.getInstance().unlock();
        }
    }
}
