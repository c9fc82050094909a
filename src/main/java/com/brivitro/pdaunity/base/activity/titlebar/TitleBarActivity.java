/*
 * Gives an activity built on MvpActivity a title bar made on demand, and keeps the activity title
 * and the bar's text in step. getTitleBar creates the bar the first time it is asked.
 * onContinueCreate asks for it before handing on to the parent, and setupTitleBar hands back the
 * bar's root view, or null if no bar exists.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.component.log.XLog;

public abstract class TitleBarActivity extends MvpActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        XLog.d(TAG, "onContinueCreate");
        // The bar is made before the parent's onContinueCreate runs, so a setupTitleBar call made
        // during that step gets a view rather than null.
        mTitleBar =  getTitleBar();
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected View setupTitleBar() {
        Log.d(TAG, "setupTitleBar");
        if (mTitleBar == null) {
            return null;
        } else {
            // The cast holds because getTitleBar is the only place this field is assigned, and it
            // only stores a TitleBarImpl.
            TitleBarImpl titleBar = (TitleBarImpl) mTitleBar;
            return titleBar.getView();
        }
    }

    /**
     * 获取标题栏对象
     * @return
     */
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = new TitleBarImpl(this);
        }
        return mTitleBar;
    }

    @Override
    public void setTitle(int titleId) {
        // Goes through the CharSequence overload so the bar is updated as well as the activity
        // title.
        setTitle(getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
}
