/*
 * Gives a data-binding activity a title bar. A new TitleBarImpl is built in onContinueCreate
 * before the parent's step runs, setupTitleBar returns its root view, and setTitle copies the
 * activity title onto it.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.activity.SupportDataBindingActivity;
import com.brivitro.pdaunity.component.log.XLog;

public abstract class TitleBarDataBindingActivity extends SupportDataBindingActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        XLog.d(TAG, "onContinueCreate");
        createTitleBar();
        super.onContinueCreate(savedInstanceState);
    }

    private void createTitleBar() {
        // Builds a fresh bar on each call; getTitleBar returns null until this has run.
        mTitleBar = new TitleBarImpl(this);
    }

    @Override
    protected View setupTitleBar() {
        Log.d(TAG, "setupTitleBar");
        if (mTitleBar == null) {
            return null;
        } else {
            TitleBarImpl titleBar = (TitleBarImpl) mTitleBar;
            return titleBar.getView();
        }
    }

    /**
     * 获取标题栏对象
     * @return
     */
    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // There is no null check here, so setTitle must not be called before onContinueCreate has
        // created the bar.
        mTitleBar.setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
}
