/*
 * Hosts several fragments in one container and switches between them by hiding the current
 * fragment and showing another. newFragment keeps a list with at most one fragment per class,
 * reusing an existing instance. replaceFragment adds a fragment to the container on its first
 * display and records its list index as current, which getFragment reads back.
 */
package com.brivitro.pdaunity.base.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

public abstract class MyFragmentActivity extends TitleBarActivity {

    /**
     * Fragments created through newFragment, in creation order; the current index points into this
     * list.
     */
    private final List<Fragment> mFragments      = new ArrayList<>();
    /**
     * -1 means no fragment has been shown yet.
     */
    private       int            mCurrentFragment = -1;

    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public <T extends Fragment> T findFragmentByClass(Class<T> clazz) {
        for (Fragment fragment : mFragments) {
            // Exact class match, so an instance of a subclass of clazz is not found.
            if (clazz == fragment.getClass()) {
                return (T) fragment;
            }
        }
        return null;
    }

    public int findFragmentIndex(Fragment fragment) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Compares by class rather than identity, so any instance of a listed class maps to
            // that class's slot.
            if (mFragments.get(i).getClass() == fragment.getClass()) {
                return i;
            }
        }
        return -1;
    }

    public <T extends Fragment> T newFragment(Class<T> clazz) {
        return newFragment(clazz, new Bundle());
    }

    public <T extends Fragment> T newFragment(Class<T> clazz, Bundle bundle) {
        // When an instance for this class is cached it is reused, and the bundle argument is
        // ignored.
        Fragment fragment = findFragmentByClass(clazz);
        if (fragment == null) {
            fragment = SupportFragment.instantiate(this, clazz, bundle);
        }

        int index = findFragmentIndex(fragment);
        if (index == -1) {
            mFragments.add(fragment);
        } else {
            // Only reached when the class is already listed; set keeps one slot per class.
            mFragments.set(index, fragment);
        }
        return (T) fragment;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideFragment = getFragment();
        if (hideFragment != null) {
            XLog.d(TAG, "hide Fragment %s", hideFragment.getClass().getSimpleName());
            transaction.hide(hideFragment);
        }
        // A fragment that is already added stays in the container and is only shown again, keeping
        // its state.
        if (!fragment.isAdded()) {
            XLog.d(TAG, "add Fragment");
            transaction.add(R.id.container, fragment);
        }
        // A fragment that never went through newFragment gets index -1 here, so getFragment
        // returns null afterwards.
        mCurrentFragment = findFragmentIndex(fragment);
        XLog.d(TAG, "show Fragment");
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    protected <T extends Fragment> T getFragment() {
        // Guards both the unset state and an index beyond the list.
        if (mCurrentFragment == -1 || mCurrentFragment >= mFragments.size()) {
            return null;
        }
        return (T) mFragments.get(mCurrentFragment);
    }
}
