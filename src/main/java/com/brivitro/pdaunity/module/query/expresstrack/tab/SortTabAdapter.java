/*
 * Tracks which view in a row of tab views is selected, without managing any fragments. Clicks and
 * showTab both ask the optional OnTabInterceptListener before they change the selected view and
 * currentTab. showCurrentTab applies the stored index again through the same path.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab;

import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class SortTabAdapter implements  View.OnClickListener{
    private final String TAG = "SortTabAdapter";
    private final List<View> views = new ArrayList<>();
    /**
     * Starts at 0, so a click on the first tab before any showTab call counts as a repeat and is
     * ignored.
     */
    private int currentTab;
    private OnTabInterceptListener mOnTabInterceptListener;

    public void setOnTabInterceptListener(OnTabInterceptListener onTabInterceptListener){
        this.mOnTabInterceptListener = onTabInterceptListener;
    }

    public void addTab(View tab){
        views.add(tab);
        tab.setOnClickListener(this);
    }

    private View findViewByPosition(int position){
        if(position >= views.size()){
            return null;
        }
        return views.get(position);
    }

    /**
     * Tabs are matched by view id, so each added tab needs a distinct id; -1 means the view was
     * never added.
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
     * A click on the current tab returns before anything changes. Otherwise selection is cleared,
     * and a veto from the listener reselects the old tab and keeps currentTab; only selection
     * state and currentTab are affected here.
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
        if(oldPos == position){
            Log.d(TAG,"重复点击:" + position);
            return;
        }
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
    }

    private void resetSelected(){
        XLog.d(TAG,"重置= " + views.size());
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(false);
        }
    }

    /**
     * If the listener vetoes, nothing changes; otherwise the index must be below the tab count,
     * because findViewByPosition returns null past the end.
     */
    public void showTab(int index){
        boolean isInterceptTab = false;
        if(mOnTabInterceptListener != null){
            isInterceptTab = mOnTabInterceptListener.OnTabIntercept(index);
        }
        XLog.d(TAG,"拦截= " + isInterceptTab);
        if(isInterceptTab == false){
            resetSelected();
            View view = findViewByPosition(index);
            view.setSelected(true);
            currentTab = index;
        }

    }

    /**
     * Goes through showTab, so the listener is asked again even for the stored index.
     */
    public void showCurrentTab(){
        showTab(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public interface OnTabInterceptListener{
        boolean OnTabIntercept(int position);
    }

}
