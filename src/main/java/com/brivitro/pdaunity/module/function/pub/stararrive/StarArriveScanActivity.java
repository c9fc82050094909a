/*
 * Hosts the star-arrive scan screen. After the parent's view setup it sets the title, sends
 * title-bar back taps to the current fragment and places a StarArriveScanFragment with the action
 * menu on. The hardware back key takes the same route, so both kinds of back reach
 * StarArriveScanFragment.goBack() while that fragment is showing.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub", name = "STAR_ARRIVE_SCAN", desc = "星联到件")
public class StarArriveScanActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("星联到件");
        // Replaces the title bar's back action; when the current fragment is some other type, a
        // tap does nothing at all.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment scanFragment = getFragment();
                if (scanFragment instanceof StarArriveScanFragment) {
                    ((StarArriveScanFragment) scanFragment).goBack();
                }
            }
        });
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(StarArriveScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> topRightItems = new ArrayList<>();
        topRightItems.addAll(createCommonScanMenu());
        return topRightItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Fragment scanFragment = getFragment();
            if (scanFragment instanceof StarArriveScanFragment) {
                ((StarArriveScanFragment) scanFragment).goBack();
                // Returning true consumes the key, so the default back handling in super.onKeyDown
                // is skipped whenever the fragment handled it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
