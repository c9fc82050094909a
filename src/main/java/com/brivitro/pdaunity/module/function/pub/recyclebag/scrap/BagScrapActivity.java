/*
 * Hosts the scrap-registration screen on the shared bag list fragment. initView titles the page
 * and hides the count bar. It then binds the upload button and back arrow through initUpload.
 * Last, it shows a list fragment set to the SCRAP_SIGN type, with photo taking shown and the
 * sum-count check turned off. The upload button, back arrow and hardware back key reach the
 * fragment only while it is a RecycleBagListFragment.
 */
package com.brivitro.pdaunity.module.function.pub.recyclebag.scrap;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.RecycleBagListFragment;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(
        name = "BAG_SCRAP_SCAN",
        desc = "报废登记",
        group = "FunctionPub")
public class BagScrapActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("报废登记");
        hideCountBar();
        // initUpload can run before switchScanFragment because its listeners look up the fragment
        // at click time, not at binding time.
        initUpload();
        switchScanFragment();
    }

    private void initUpload() {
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
    }

    public void switchScanFragment() {
        RecycleBagListFragment bagListFragment = newFragment(RecycleBagListFragment.class);
        // Type, photo option and check flag are all set before replaceFragment, so the fragment is
        // fully configured when shown.
        bagListFragment.setType(RecycleBagBatchNumType.SCRAP_SIGN.type);
        bagListFragment.showTakePhoto();
        bagListFragment.setCheckSumNum(false);
        replaceFragment(bagListFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the default handling is skipped and goBack decides what
        // happens.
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
