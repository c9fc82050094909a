/*
 * Runs a tab bar in which each registered view is matched by list index to a fragment in a shared
 * list. A click or a showTab call asks an optional listener whether to veto the switch. It then
 * either keeps the old selection, or selects the new view and swaps fragments. A swap hides the
 * current fragment, then shows the target if the fragment manager already holds it under its tag,
 * or else adds it under that tag. The state it shares is currentTab, which switchTab,
 * replceFragment and getCurrentFragment read or write. Views, fragments and tags must therefore
 * stay aligned by position.
 */
package com.brivitro.pdaunity.module.main.frame.home;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FragmentTabAdapter implements View.OnClickListener {

    // Join point metadata handed to the view-click aspect
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("FragmentTabAdapter.java", FragmentTabAdapter.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.main.frame.home.FragmentTabAdapter",
                        "android.view.View", "v", "", "void"), 61);
    }

    private final String TAG = "FragmentTabAdapter";
    /**
     * Held by reference, so replceFragment's set also changes the caller's list object.
     */
    private final List<Fragment> fragments;
    private final FragmentActivity fragmentActivity;
    private final int fragmentContentId;
    /**
     * Tab views in registration order; a view's index here is its tab position and must match the
     * fragment at the same index.
     */
    private final List<View> views = new ArrayList<>();
    /**
     * Fragment-manager tags by tab position; switchTab indexes this array with the tab, so only
     * positions 0 to 2 have a tag.
     */
    private final String[] tags = new String[]{"home", "query", "setting"};
    /**
     * Starts at 0, so getCurrentFragment returns the first fragment before any switch has
     * happened.
     */
    private int currentTab;
    private FragmentTabAdapter.OnTabInterceptListener mOnTabInterceptListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId) {
        this.fragments = fragments;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
    }

    public void setOnTabInterceptListener(OnTabInterceptListener l) {
        mOnTabInterceptListener = l;
    }

    /**
     * Registration order sets the tab position, and the adapter becomes the view's click listener,
     * replacing any earlier one.
     */
    public void addTab(View view) {
        views.add(view);
        view.setOnClickListener(this);
    }

    /**
     * Returns null for positions past the registered views; negative positions are not checked and
     * go straight to List.get.
     */
    private View findViewByPosition(int position) {
        if (position >= views.size()) return null;
        return views.get(position);
    }

    /**
     * Matches by view id, not by identity, so two tabs that share an id resolve to the first one;
     * -1 means no tab matched, and onClick then does nothing further.
     */
    private int findPositionByView(View view){
        for (int i = 0 ; i < views.size() ; i++){
            if (views.get(i).getId() == view.getId()){
                return i;
            }
        }
        return -1 ;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the view-click aspect before any tab handling.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAOP.aspectOf().onViewClick(joinPoint);
        Log.d(TAG , "onClick");
        int index = findPositionByView(v);
        if (index >= 0){
            Log.d(TAG , "你点击的是:"+index);
            // Remembers the old tab so that a vetoed switch can reselect its view after
            // resetSelected has cleared them all.
            int tab = getCurrentTab();
            resetSelected();
            boolean inter = false;
            if (mOnTabInterceptListener != null) {
                inter = mOnTabInterceptListener.OnTabIntercept(index);
            }
            // On a veto the fragments are left alone and only the selection is restored. For
            // example, on tab 0 with a listener returning true, clicking tab 2 leaves tab 0
            // selected.
            if (inter) {
                v.setSelected(false);
                findViewByPosition(tab).setSelected(true);
            } else {
                v.setSelected(true);
                switchTab(index);
            }
        }
    }

    private void resetSelected() {
        XLog.d(TAG , "重置= "+views.size());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            view.setSelected(false);
        }
    }

    /**
     * Unlike onClick, the listener is asked before any selection changes, so a veto leaves both
     * selection and fragments as they were.
     */
    public void showTab(int tab) {
        boolean inter = false;
        if (mOnTabInterceptListener != null) {
            inter = mOnTabInterceptListener.OnTabIntercept(tab);
        }
        XLog.d(TAG , "拦截= "+inter);
        if (!inter) {
            resetSelected();
            findViewByPosition(tab).setSelected(true);
            switchTab(tab);
        }
    }

    /**
     * A tab at or past the fragment count returns without a transaction, while the selection
     * change already made by the caller stays.
     */
    private void switchTab(int tab) {
        if (fragments.size() <= tab) {
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        Fragment targetFragment = fragments.get(tab);
        FragmentTransaction transaction = obtainFragmentTransaction(tab);
        // onPause is called by hand alongside hide, because hiding does not change a fragment's
        // lifecycle state.
        if (currentFragment.isAdded()) {
            currentFragment.onPause();
            transaction.hide(currentFragment);
        }
        boolean aded = targetFragment.isAdded();
        boolean tagAdded = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tags[tab]) != null;
        // The fragment is shown only when it is added and the manager also finds its tag;
        // otherwise it is added under tags[tab]. For example, the first switch to tab 1 adds it
        // with tag "query", and later switches show it and call onResume.
        if (aded && tagAdded) {
            transaction.show(targetFragment);
            targetFragment.onResume();
        } else {
            // Runs queued transactions first, so the state from earlier commits is applied before
            // this add.
            fragmentActivity.getSupportFragmentManager().executePendingTransactions();
            transaction.add(fragmentContentId, targetFragment , tags[tab]);
        }
        // The commit runs later and tolerates saved activity state, but currentTab is updated at
        // once.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    private void showFragment(int tab) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = obtainFragmentTransaction(tab);
            if (tab == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentTab = tab;
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        return fragmentActivity.getSupportFragmentManager().beginTransaction();
    }

    private void removeFragment(int index) {
        Fragment fragment = findFragmentByPosition(index);
        FragmentTransaction transaction = obtainFragmentTransaction(0);
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void addFragment(int index) {
        Fragment fragment = findFragmentByPosition(index);
        FragmentTransaction transaction = obtainFragmentTransaction(0);
        transaction.add(fragmentContentId, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the fragment list.
     */
    public Fragment findFragmentByPosition(int position) {
        return fragments.get(position);
    }

    /**
     * Hides the current and old fragments, puts the new one in the shared list, and adds it
     * without a tag. currentTab is set to position.
     */
    public void replceFragment(int position, Fragment replaceFragment) {
        // The order matters: hideCurrentFragment reads currentTab before it moves, and
        // removeFragment must look up the old fragment before set replaces it.
        hideCurrentFragment();
        removeFragment(position);
        fragments.set(position, replaceFragment);
        addFragment(position);
        currentTab = position;
        resetSelected();
        findViewByPosition(position).setSelected(true);
    }

    private void hideCurrentFragment() {
        Fragment currentFragment = getCurrentFragment();
        FragmentTransaction transaction = obtainFragmentTransaction(0);
        transaction.hide(currentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Throws if currentTab is out of range, for example when the fragment list is empty.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    /**
     * 切换Tab的时候回调(返回true则拦截切换)
     */

    public interface OnTabInterceptListener {
        /**
         * Called with the target index by both onClick and showTab.
         */
        boolean OnTabIntercept(int index);
    }
}
