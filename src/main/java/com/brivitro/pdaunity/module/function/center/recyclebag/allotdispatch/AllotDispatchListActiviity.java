/*
 * Shows the allocation-dispatch list as a RecycleBagListFragment and sends the title bar's upload
 * button, its back button and the hardware back key to that fragment. Each handler looks up the
 * current fragment and acts only if it is a RecycleBagListFragment. If some other fragment is
 * showing, the buttons do nothing and the back key falls through to the default handling.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "ALLOT_DISPATCH_LIST", desc = "调拨发出")
public class AllotDispatchListActiviity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("调拨发出");
        hideCountBar();
        // The confirm button, labelled for upload, calls uploadList on the current fragment. The
        // instanceof check means no call is made while another fragment is in place.
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if (fragment instanceof RecycleBagListFragment) {
                    ((RecycleBagListFragment) fragment).uploadList();
                }
            }
        });
        // The title-bar back button is routed to the fragment's goBack, the same as the hardware
        // back key in onKeyDown.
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
        RecycleBagListFragment recycleBagListFragment =
                newFragment(RecycleBagListFragment.class);

        // The flag is set on the new fragment before replaceFragment shows it, so the fragment
        // already has it when it is attached.
        recycleBagListFragment.disableEditRfid(false);

        replaceFragment(recycleBagListFragment);
    }

    /**
     * Returning true consumes the back key only when a RecycleBagListFragment is current. Any
     * other key, or back with no such fragment, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof RecycleBagListFragment) {
                ((RecycleBagListFragment) fragment).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
