/*
 * List screen for site repair. It hosts a single RecycleBagListFragment and sends the title-bar
 * upload button, the title-bar back button and the hardware back key to that fragment. Each
 * handler looks up the current fragment when it runs. Each acts only if that fragment is a
 * RecycleBagListFragment.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.repair;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 网点报修列表
 */
@Router(
    name = "SITE_REPAIR_BAG_LIST",
    group = "FunctionSite",
    desc = "网点报修列表"
)
@DoubleBack
@KeepScreenOn
public class RepairBagListActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("网点报修");
        hideCountBar();

        // Upload goes to the fragment's uploadList. If some other fragment is showing, the click
        // does nothing here.
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if (fragment instanceof RecycleBagListFragment) {
                    ((RecycleBagListFragment) fragment).uploadList();
                }
            }
        });

        // Title-bar back calls the same goBack as the hardware back key in onKeyDown, so both
        // exits behave the same way.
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
        RecycleBagListFragment listFragment = newFragment(RecycleBagListFragment.class);
        // The photo entry is shown, but setNeedPhoto(false) follows. The receive list screen makes
        // neither of these calls.
        listFragment.showTakePhoto();
        listFragment.setNeedPhoto(false);
        replaceFragment(listFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) only when the list fragment is showing. Any
        // other key, or back with another fragment, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if(fragment instanceof RecycleBagListFragment){
                ((RecycleBagListFragment) fragment).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
