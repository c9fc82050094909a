/*
 * Links clickable tab views to fragments shown in one container of a host fragment's child
 * fragment manager, matching each view to the fragment at the same list index. A click or a
 * showTab call first asks the optional intercept listener. If it allows the switch, the tabs'
 * selected states are reset, the chosen view is marked and switchTab runs. switchTab pauses the
 * current fragment, adds or resumes the target, hides every other fragment and records currentTab.
 * replceFragment swaps a fragment in place. currentTab starts at 0, so index 0 counts as current
 * before any switch.
 */
package com.brivitro.pdaunity.module.query.search.detail;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合查询详情界面--tab页面切换切换和fragment的切换管理类
 */

public class FragmentTabAdapter implements View.OnClickListener {

    private final String TAG = "FragmentTabAdapter";
    /**
     * Indexed like views; the caller's list reference is kept, and replceFragment writes into it
     * with set.
     */
    private final List<Fragment> fragments; // 一个tab页面对应一个Fragment
    /**
     * A view's index here is its tab position, so the order of addTab calls fixes the positions.
     */
    private final List<View> views = new ArrayList<>();            // 用于让调用者在初始化的时候添加view
    private final int fragmentContentId;        // Fragment内容区域Id
    /**
     * Read by getCurrentFragment; written only by showFragment and replceFragment.
     */
    private int currentTab;                        // 当前Tab页面索引
    private final SupportFragment fragment;       //  承载tab的fragment

    /**
     * Null means every switch goes ahead.
     */
    private OnTabInterceptListener mOnTabInterceptListener;         //  切换的拦截方法
    /**
     * 切换tab拦截回调接口,
     */
    public interface OnTabInterceptListener {

        /**
         * 即将切换tab时回调
         *
         * @param position 即将切换tab的位置
         * @return true拦截 不进入切换流程,false继续切换
         */
        boolean OnTabIntercept(int position);
    }

    /**
     * 设置拦截事件
     *
     * @param onTabInterceptListener
     */
    public void setOnTabInterceptListener(OnTabInterceptListener onTabInterceptListener) {
        mOnTabInterceptListener = onTabInterceptListener;
    }

    /**
     * 构造方法, 在Activity/Fragment中初始化FragmentTabAdapter
     *
     * @param fragment          调用该适配器的fragment
     * @param fragments         tab对应的fragments
     * @param fragmentContentId fragment内容区域id
     */
    public FragmentTabAdapter(SupportFragment fragment, List<Fragment> fragments, int fragmentContentId) {
        this.fragments = fragments;
        this.fragment = fragment;
        this.fragmentContentId = fragmentContentId;
    }

    /**
     * 添加tab页显示的view
     *
     * @param v
     */
    public void addTab(View v) {
        // The new view's position is views.size() before this add.
        views.add(v);
        v.setOnClickListener(this);
    }

    /**
     * 通过位置标识查找tab view
     *
     * @param position
     */
    private View findViewByPosition(int position) {
        // Returns null at or past the end; a negative position makes views.get throw.
        if (position >= views.size()) {
            return null;
        } else {
            return views.get(position);
        }
    }

    /**
     * 通过view查找出 其对应的标识
     *
     * @param view
     */
    private int findPositionByView(View view) {
        for (int i = 0; i < views.size(); ++i) {
            // Matching is by view id, not identity, so two tabs sharing an id both resolve to the
            // first one.
            if (views.get(i).getId() == view.getId()) {
                return i;
            }
        }
        // -1 marks a view that is not a registered tab, and onClick then does nothing.
        return -1;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        final int position = findPositionByView(v);
        if (position >= 0) {
            Log.d(TAG, "你点击的是:" + position);

            // Saved before the listener runs so the old tab can be reselected if the switch is
            // intercepted.
            int oprPosition = getCurrentTab();
            // Every tab is cleared before the listener is asked; on interception only oprPosition
            // is selected again.
            resetSelected();
            // 对tab的切换进行拦截,所以在拦截过后再进行tab颜色状态设置
            boolean res = false;
            if (null != mOnTabInterceptListener) {
                // True from the listener keeps the current fragment and restores the old
                // selection.
                res = mOnTabInterceptListener.OnTabIntercept(position);
            }
            if (res) {
                // 被拦截
                v.setSelected(false);
                // 切换回原来的状态
                findViewByPosition(oprPosition).setSelected(true);
            } else {
                v.setSelected(true);
                switchTab(position);
            }

        }
    }

    // region tab页面view选中切换
    // 重置tab页面选中状态
    private void resetSelected() {
        XLog.d(TAG, "重置= " + views.size());
        for (int i = 0; i < views.size(); ++i) {
            views.get(i).setSelected(false);
        }
    }

    /**
     * 外部调用方法,用于指定显示tab对应的页面
     *
     * @param position 索引标识
     */
    public void showTab(int position) {
        // 对tab的切换进行拦截,所以在拦截过后再进行tab颜色状态设置
        boolean res = false;
        // Unlike onClick, an intercepted showTab changes nothing, not even the selection.
        if (null != mOnTabInterceptListener) {
            res = mOnTabInterceptListener.OnTabIntercept(position);
        }
        XLog.d(TAG, "拦截= " + res);
        if (res) {
            return;
        }
        resetSelected();
        findViewByPosition(position).setSelected(true);
        switchTab(position);
    }

    /**
     * 切换tab<br/>
     * 1.切换tab页面的选中状态<br/>
     * 2.切换Tab对应的fragment
     *
     * @param position tab，fragment对应的下标
     */
    private void switchTab(int position) {
        // 用于展示Fragment的实例
        Fragment currentFragment;
        // 目标tab对应的fragment
        Fragment checkFragment = fragments.get(position);

        FragmentTransaction ft = obtainFragmentTransaction(position);
        currentFragment = getCurrentFragment();
        // onPause is called directly on the current fragment, even when the target is the same
        // tab.
        currentFragment.onPause(); // 暂停当前tab
        // An already added fragment only gets onResume; otherwise the add is queued in ft for the
        // content container.
        if (checkFragment.isAdded()) {
            checkFragment.onResume(); // 启动目标tab的onResume()
        } else {
            ft.add(fragmentContentId, checkFragment);
        }
        // showFragment commits its own per-fragment transactions and sets currentTab before ft,
        // which carries any add, is committed.
        showFragment(position);
        ft.commitAllowingStateLoss();
    }

    /**
     * 切换fragment
     *
     * @param position fragment对应的下标
     */
    private void showFragment(int position) {
        // 首先隐藏所有的fragment，防止重叠
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            // One transaction per fragment: with three fragments and position 1 this hides 0,
            // shows 1 and hides 2.
            FragmentTransaction ft = obtainFragmentTransaction(position);

            if (position == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentTab = position; // 更新目标tab为当前tab
    }

    /**
     * 获取FragmentTransaction
     *
     * @param position fragment对应的下标(未使用)
     * @return
     */
    private FragmentTransaction obtainFragmentTransaction(int position) {
        // Each call begins a new transaction on the host's child manager; position is ignored.
        return fragment.getChildFragmentManager().beginTransaction();
    }

    /**
     * 移除指定位置的fragment
     */
    private void removeFragment(int position) {
        // Used only by replceFragment to drop the old instance.
        Fragment fragment = findFragmentByPosition(position);
        FragmentTransaction ft = obtainFragmentTransaction(0);
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加并显示指定位置的fragment
     */
    private void addFragment(int position){
        Fragment fragment = findFragmentByPosition(position);
        FragmentTransaction ft = obtainFragmentTransaction(0);
        // Add and show go into one commit, so the new fragment is visible right away.
        ft.add(fragmentContentId, fragment);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * @return 返回当前Tab页面索引
     */
    public int getCurrentTab() {
        // 0 until the first switch or replacement.
        return currentTab;
    }

    /**
     * 根据下标 获取fragment
     *
     * @param position fragment对应的下标
     * @return fragment实例
     */
    public Fragment findFragmentByPosition(int position) {
        // An out-of-range position makes List.get throw.
        return fragments.get(position);
    }

    /**
     * 替代tab对应的fragment
     *
     * @param position    索引,首先就替代指定的Fragment
     * @param newFragment 新的fragment
     */
    public void replceFragment(int position, Fragment newFragment) {
        // Hides the fragment at the current tab and removes the old fragment at position, then adds
        // and shows the new one. currentTab is set to position.
        hideCurrentFragment();
        // Removal runs before fragments.set so the old instance is removed; reversing them would
        // remove the new one.
        removeFragment(position);
        fragments.set(position, newFragment);
        addFragment(position);
        // Set directly, so unlike switchTab no onPause or onResume calls are made.
        currentTab = position;
        resetSelected();
        // Returns null and throws here if position has no registered view.
        findViewByPosition(position).setSelected(true);
    }

    /**
     * 隐藏当前fragment
     */
    private void hideCurrentFragment() {
        // Hides whichever fragment currentTab points to, which may differ from the one being
        // replaced.
        Fragment fragment = getCurrentFragment();
        FragmentTransaction ft = obtainFragmentTransaction(0);
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 返回当前的fragment
     *
     * @return 当前Tab对应的fragment
     */
    public Fragment getCurrentFragment() {
        // Throws when currentTab is out of range, for example on an empty fragments list.
        return fragments.get(currentTab);
    }
}
