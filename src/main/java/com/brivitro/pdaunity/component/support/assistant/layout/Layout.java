/*
 * Base for the assistant's interchangeable views. Each subclass names a layout resource, which is
 * inflated against the AssistantFloatLayout root, and position, size, layout switching and the
 * test target all come from or go to that root. The system touch slop is kept for subclasses that
 * tell drags from taps.
 */
package com.brivitro.pdaunity.component.support.assistant.layout;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivitro.pdaunity.component.support.assistant.AssistantFloatLayout;

public abstract class Layout {
    private AssistantFloatLayout mRootLayout;
    View mRoot;

    int x;
    int y;

    protected int mTouchSlop;

    public Layout(AssistantFloatLayout rootLayout) {
        mRootLayout = rootLayout;
        LayoutInflater layoutInflater = LayoutInflater.from(rootLayout.getContext());
        // getContentView() is called here, before the subclass constructor runs, so it must not
        // depend on subclass fields. The false argument leaves attaching the view to the root.
        mRoot = layoutInflater.inflate(getContentView(), rootLayout, false);

        ViewConfiguration configuration = ViewConfiguration.get(rootLayout.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public View getView() {
        return mRoot;
    }

    public Object getTestTarget() {
        return mRootLayout.getTestTarget();
    }

    abstract int getContentView();

    /**
     * Caches the last position so getX()/getY() return only values passed through this method.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        mRootLayout.setPosition(x, y);
    }

    public void setSize(int width, int height) {
        mRootLayout.setSize(width, height);
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public void switchLayout() {
        mRootLayout.switchLayout();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void refresh() {
    }
}
