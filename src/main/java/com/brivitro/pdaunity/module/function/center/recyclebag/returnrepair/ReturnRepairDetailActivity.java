/*
 * Detail screen for return-for-repair, registered as RETURN_REPAIR_LIST. ReturnRepairFragment
 * names this class through getActivityName. Like the center-repair screen, it passes upload and
 * both kinds of back on to a RecycleBagListFragment. Unlike that screen, it applies no type, photo
 * or count settings to the fragment, so the fragment's own defaults apply.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "RETURN_REPAIR_LIST", desc = "返厂维修详情")
@KeepScreenOn
@DoubleBack
public class ReturnRepairDetailActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("返厂维修");
        hideCountBar();
        // Uploading is allowed only while the current fragment is a RecycleBagListFragment;
        // otherwise the click is ignored.
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if (fragment instanceof RecycleBagListFragment) {
                    ((RecycleBagListFragment) fragment).uploadList();
                }
            }
        });
        // The title bar back button calls goBack too, so it behaves like the hardware back key
        // handled in onKeyDown.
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
        // Created with no setType call, unlike RepairBagListActivity.
        RecycleBagListFragment fragment = newFragment(RecycleBagListFragment.class);
        replaceFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment =  getFragment();
            // Back is consumed here, so the base activity sees it only when some other fragment is
            // current.
            if (fragment instanceof RecycleBagListFragment) {
                ((RecycleBagListFragment) fragment).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
