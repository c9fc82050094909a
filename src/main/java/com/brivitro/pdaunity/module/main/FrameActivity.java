/*
 * Base activity that shows each screen as a fragment filling the window's content area.
 * replaceFragment builds the fragment from its class, records it, and swaps it in through a
 * transaction added to the back stack. Pressing back does not pop fragments. Instead it sets the
 * shared hotRun flag in RunInterface and finishes the activity, so later hotRun() calls read true.
 */
package com.brivitro.pdaunity.module.main;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.fragment.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class FrameActivity extends FragmentActivity {
    private static final String TAG = "FrameActivity";

    /**
     * Every fragment created through replaceFragment, in creation order; this class never removes
     * entries.
     */
    private final List<Fragment> mFragments;

    private final boolean hasLogin;

    public FrameActivity() {
        this.hasLogin = false;
        mFragments = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected boolean hotRun(){
        return RunInterface.getIntance().hotRun;
    }
    /**
     * Returns the new fragment so the caller can configure it; commit is asynchronous, so the
     * fragment may not be attached yet when this returns.
     */
    protected <T extends Fragment> T replaceFragment(Class<T> tClass) {
        Fragment fragment = SupportFragment.instantiate(this, tClass,new Bundle());
        mFragments.add(fragment);
        replaceFragment(fragment);
        return (T)fragment;
    }

    private void replaceFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }



    @Override
    public void onBackPressed() {
        RunInterface.getIntance().hotRun = true;
        // finishAfterTransition exists only from API 21, so older devices fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
