/*
 * Shows a single fragment under a title bar. During initView it instantiates the class returned by
 * setupFragment, passing the intent's extras as arguments, and puts it in the container in place
 * of any fragment already there. The back action is offered to that fragment first.
 */
package com.brivitro.pdaunity.base.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;

public abstract class OneFragmentActivity extends TitleBarActivity {

    private SupportFragment mFragment;
    private boolean         mStartOnceLoadFragment = true;

    /**
     * Must be set to false before initView runs to skip the automatic load; the fragment can then
     * be loaded later with newFragment and replaceFragment.
     */
    public void setStartOnceLoadFragment(boolean startOnceLoadFragment) {
        mStartOnceLoadFragment = startOnceLoadFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    @Override
    protected void initView() {
        super.initView();
        if (mStartOnceLoadFragment) {
            replaceFragment(newFragment(setupFragment()));
        }
    }

    public <T extends SupportFragment> T newFragment(Class<? extends SupportFragment> clazz) {
        // Each call builds a new instance and makes it the one getFragment and onBack use, even if
        // it is never shown.
        mFragment = SupportFragment.instantiate(this, clazz, getIntent().getExtras());
        return (T) mFragment;
    }

    public void replaceFragment(SupportFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing the existing fragment in the same transaction keeps exactly one fragment in the
        // container.
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            transaction.remove(fragmentManager.findFragmentById(R.id.container));
        }
        transaction.add(R.id.container, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    //设置fragment
    public abstract Class<? extends SupportFragment> setupFragment();

    public SupportFragment getFragment() {
        return mFragment;
    }

    @Override
    public void onBack() {
        if (mFragment == null) {
            super.onBack();
        } else {
            // A true result lets the activity's own back handling run; false means the fragment
            // consumed the back action.
            if (mFragment.onBackPressed()) {
                super.onBack();
            }
        }
    }
}
