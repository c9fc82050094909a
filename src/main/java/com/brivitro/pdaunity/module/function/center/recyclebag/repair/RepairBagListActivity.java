/*
 * Screen for the CENTER_REPAIR bag list. It shows a RecycleBagListFragment set to the
 * CENTER_REPAIR type, and it passes the title bar's upload button, its back button and the
 * hardware back key on to that fragment. Each forward happens only when the current fragment is a
 * RecycleBagListFragment. In every other case the upload and back-button clicks do nothing.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.repair;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "CENTER_REPAIR_BAG", desc = "中心报修")
@KeepScreenOn
@DoubleBack
public class RepairBagListActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("中心报修");
        hideCountBar();
        // getFragment is read again on every click, so the upload goes to whichever fragment is
        // current at that moment.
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

        // Runs last, after both title bar listeners are set, so the fragment is shown only after
        // its buttons are ready.
        switchScanFragment();
    }

    public void switchScanFragment() {
        RecycleBagListFragment fragment = newFragment(RecycleBagListFragment.class);
        // The fragment is fully configured before replaceFragment runs. Only the type comes from
        // the enum. Photos are offered through showTakePhoto but not required, and the sum-count
        // check is turned off.
        fragment.setType(RecycleBagBatchNumType.CENTER_REPAIR.type);
        fragment.showTakePhoto();
        fragment.setCheckSumNum(false);
        fragment.setNeedPhoto(false);
        replaceFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is passed to the fragment's goBack and then consumed by returning true, so
        // the base class never receives it while the list fragment is current.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment =  getFragment();
            if (fragment instanceof RecycleBagListFragment) {
                ((RecycleBagListFragment) fragment).goBack();
                return true;
            }
        }
        // Other keys, and the back key when a different fragment is current, fall through to the
        // base activity.
        return super.onKeyDown(keyCode, event);
    }
}
