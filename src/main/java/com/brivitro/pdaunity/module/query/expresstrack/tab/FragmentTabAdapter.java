/*
 * Binds a row of tab views to a list of child fragments shown in one container of a
 * SupportFragment, and tab index i selects fragments.get(i), so tabs must be added in the same
 * order as the fragment list. A click or a showTab call first asks the optional
 * OnTabInterceptListener. If the switch is allowed, it updates which view is selected, records
 * currentTab and runs switchTab, which adds the fragment if needed and shows it while hiding the
 * rest. replceAllFragment swaps in a new fragment list but keeps the current index.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter implements  View.OnClickListener{
    private final List<View> views = new ArrayList<>();
    private final List<ExpressInfoListFragment> fragments = new ArrayList<>();
    private int currentTab;
    private final SupportFragment fragment;
    private final int fragmentContentId;
    private OnTabInterceptListener mOnTabInterceptListener;
    private static final String TAG = "FragmentTabAdapter";

    /**
     * The given list is copied, so later changes to the caller's list do not affect tab switching.
     */
    public FragmentTabAdapter(SupportFragment fragment, List<ExpressInfoListFragment> fragments, int fragmentContentId) {
        this.fragments.addAll(fragments);
        this.fragment = fragment;
        this.fragmentContentId = fragmentContentId;
    }

    public void setOnTabInterceptListener(OnTabInterceptListener onTabInterceptListener){
        this.mOnTabInterceptListener = onTabInterceptListener;
    }

    public void addTab(View tab){
        views.add(tab);
        tab.setOnClickListener(this);
    }

    /**
     * Returns null for an index past the last tab; callers call setSelected on the result
     * directly, so indexes must stay below the tab count.
     */
    private View findViewByPosition(int position){
        if(position >= views.size()){
            return null;
        }
        return views.get(position);
    }

    /**
     * Matches by view id rather than by reference, so two tabs that share an id both resolve to
     * the first; -1 means no tab matched.
     */
    private int findPositionByView(View view){
        for (int i = 0; i < views.size(); i++) {
            if(views.get(i).getId() == view.getId()){
                return i;
            }
        }
        return -1;
    }

    /**
     * A click on the tab that is already current is not skipped, so switchTab runs again.
     * Selection is cleared before the listener is asked; on a veto the clicked view is deselected
     * and the old tab reselected, leaving currentTab and the shown fragment unchanged.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG,"onClick");
        int position = findPositionByView(v);
        if(position < 0){
            return;
        }
        Log.d(TAG,"你点击的是:" + position);
        int oldPos = getCurrentTab();
        resetSelected();
        if(mOnTabInterceptListener != null){
            if(mOnTabInterceptListener.OnTabIntercept(position)){
                v.setSelected(false);
                findViewByPosition(oldPos).setSelected(true);
                return;
            }
        }
        v.setSelected(true);
        currentTab = position;
        switchTab(position);
    }

    private void resetSelected(){
        XLog.d(TAG, "重置= " + views.size());
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(false);
        }
    }

    /**
     * When the listener vetoes, nothing changes here, not even which view is selected.
     */
    public void showTab(int index){

        boolean isInterceptTab = false;
        if(mOnTabInterceptListener != null){
            isInterceptTab = mOnTabInterceptListener.OnTabIntercept(index);
        }

        XLog.d(TAG, "拦截= " + isInterceptTab);
        if(isInterceptTab == false){
            resetSelected();
            View view = findViewByPosition(index);
            view.setSelected(true);
            currentTab = index;
            switchTab(index);
        }

    }

    /**
     * Returns early when there are no fragments, for example after clearFragment. A fragment that
     * is already added is resumed by a direct onResume call; otherwise it is added to the
     * container in this transaction, which commits after showFragment has made its own show and
     * hide commits.
     */
    private void switchTab(int position) {
        if(fragments.size() == 0){
            return ;
        }
        Fragment fragmentNew = fragments.get(position);
        FragmentTransaction ft = obtainFragmentTransaction(position);
        getCurrentFragment().onPause(); // 暂停当前tab
        if (fragmentNew.isAdded()) {
            fragmentNew.onResume(); // 启动目标tab的onResume()
        } else {
            ft.add(fragmentContentId, fragmentNew);
        }
        showFragment(position);
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示指定下标的Fragment，隐藏其余Fragment
     *
     * @param position
     *            Tab按钮的下标
     */
    private void showFragment(int position) {
        // Each fragment gets its own transaction and commit, so three fragments give one show
        // commit and two hide commits.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(position);
            if (position == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The index argument is ignored; each call starts a new transaction on the host fragment's
     * child fragment manager.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return fragment.getChildFragmentManager().beginTransaction();
    }

    /**
     * Afterwards the fragment list is empty, so switchTab returns early and getCurrentFragment
     * throws; the container view is emptied as well.
     */
    public void clearFragment(){
        FragmentTransaction ft = obtainFragmentTransaction(0);
        for (ExpressInfoListFragment fragment : fragments) {
            ft.remove(fragment);
            ft.commitNowAllowingStateLoss();
        }
        fragments.clear();
        FrameLayout frameLayout = (FrameLayout) fragment.findViewById(fragmentContentId);
        frameLayout.removeAllViews();
    }

    private void removeFragment(int currentTab){
        Fragment fragment = findFragmentByPosition(currentTab);
        FragmentTransaction ft = obtainFragmentTransaction(0);
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    private void addFragment(int currentTab){
        Fragment fragment = findFragmentByPosition(currentTab);
        FragmentTransaction ft = obtainFragmentTransaction(0);
        ft.add(fragmentContentId, fragment);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment findFragmentByPosition(int position) {
        return fragments.get(position);
    }

    /**
     * currentTab is kept, so it must be a valid index for both the tab views and the new list;
     * showTab then applies it again, subject to the listener.
     */
    public void replceAllFragment(List<ExpressInfoListFragment> fragments){

        FragmentTransaction ft = obtainFragmentTransaction(0);
        for (ExpressInfoListFragment oldfragment : this.fragments) {
            ft.remove(oldfragment);
            ft.commitNowAllowingStateLoss();
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);

        //恢复选中
        findViewByPosition(getCurrentTab()).setSelected(true);

        showTab(getCurrentTab());
    }

    private void hideCurrentFragment() {
        Fragment currentFragment = getCurrentFragment();
        FragmentTransaction ft = obtainFragmentTransaction(0);
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException when the list is empty or currentTab is past
     * its end.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public interface OnTabInterceptListener{
        boolean OnTabIntercept(int position);
    }

}
