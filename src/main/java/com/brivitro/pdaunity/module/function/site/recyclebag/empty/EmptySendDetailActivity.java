/*
 * Detail screen for sending empty bags that hosts a RecycleBagListFragment and hands it three
 * actions: the title bar's upload button calls uploadList, while both the title bar's back button
 * and the hardware back key call goBack. Each handler first checks that the current fragment is a
 * RecycleBagListFragment. The fragment, rather than the activity, therefore decides what uploading
 * and going back do.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.empty;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 空袋子发出详情界面
 */
@DoubleBack
@KeepScreenOn
@Router(desc = "空袋子发出详情", group = "FunctionSite", name = "RECYCLE_BAG_EMPTY_SEND_DETAIL")
public class EmptySendDetailActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("空袋子发出");
        hideCountBar();
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check turns the click into a no-op when some other fragment, or
                // none, is currently shown.
                Fragment fragment = getFragment();
                if (fragment instanceof RecycleBagListFragment) {
                    ((RecycleBagListFragment) fragment).uploadList();
                }
            }
        });
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if (fragment instanceof RecycleBagListFragment) {
                    ((RecycleBagListFragment) fragment).goBack();
                }
            }
        });
        switchScanFragment();
    }

    public void switchScanFragment() {
        RecycleBagListFragment fragment = newFragment(RecycleBagListFragment.class);
        // The flag is set before replaceFragment, so the fragment already carries it when it is
        // attached.
        fragment.disableEditRfid(false);
        replaceFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof RecycleBagListFragment) {
                ((RecycleBagListFragment) fragment).goBack();
                // Returning true consumes the back key, so the base class's back handling does not
                // run. Other keys, and back presses while another fragment is shown, fall through
                // to super.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
