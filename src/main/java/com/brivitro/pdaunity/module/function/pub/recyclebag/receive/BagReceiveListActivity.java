/*
 * Hosts the bag list screen for bag receipt on a RecycleBagListFragment. initView titles the page,
 * hides the count bar, wires the title bar's upload button and back arrow, then shows a new list
 * fragment. The upload button, back arrow and hardware back key all look up the current fragment
 * when used, and they act only while it is a RecycleBagListFragment.
 */
package com.brivitro.pdaunity.module.function.pub.recyclebag.receive;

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
@Router(
        name = "BAG_RECEIVE_LIST",
        desc = "袋子接收",
        group = "FunctionCenter")
public class BagReceiveListActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("袋子接收");
        hideCountBar();
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        RecycleBagListFragment listFragment = newFragment(RecycleBagListFragment.class);
        // The fragment is configured before replaceFragment, so the setting is already in place
        // when it is shown.
        listFragment.disableEditRfid(false);
        replaceFragment(listFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling is skipped and the
        // fragment's goBack decides what happens. Any other key, or back while another fragment is
        // shown, goes to the default handling.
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
