/*
 * Switches its host window between a compact mini view and a full-screen float view, each backed
 * by a layout built once in the constructor and reused. Each open method records the mode, hides
 * both layouts, rewrites the window params through the callback, swaps in the chosen layout and
 * shows it. A touch callback must be set before either is called. switchLayout picks the other
 * mode from the recorded one.
 */
package com.brivitro.pdaunity.component.support.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.brivitro.pdaunity.component.support.assistant.layout.FloatLayout;
import com.brivitro.pdaunity.component.support.assistant.layout.MiniLayout;

/**
 * desc：助理浮球布局
 */
public class AssistantFloatLayout extends AbsAssistantLayout{

    private final FloatLayout mFloatLayout;
    private final MiniLayout mMiniLayout;

    public AssistantFloatLayout(Context context) {
        this(context, null);
    }

    public AssistantFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistantFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFloatLayout = new FloatLayout(this);
        mMiniLayout = new MiniLayout(this);
    }

    /**
     * 打开浮球布局
     */
    public void openFloatLayout() {
        setModel(MODE_FLOAT);
        // Both layouts are hidden because the method does not check which one was active.
        mMiniLayout.hide();
        mFloatLayout.hide();
        WindowManager.LayoutParams params = getWindowsParams();
        // Float mode fills the screen and clears every flag, so the window can take focus.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.flags = 0;
        setWindowParams(params);
        setLayout(mFloatLayout);
        mFloatLayout.show();
    }

    /**
     * 打开迷你布局
     */
    public void openMiniLayout() {
        setModel(MODE_MINI);
        mMiniLayout.hide();
        mFloatLayout.hide();
        WindowManager.LayoutParams params = getWindowsParams();
        // The window moves to the mini layout's stored coordinates, shrinks to its content and is
        // made non-focusable, so key input goes to the windows behind it.
        params.x = mMiniLayout.getX();
        params.y = mMiniLayout.getY();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        setWindowParams(params);
        setLayout(mMiniLayout);
        mMiniLayout.show();
    }

    /**
     * 切换布局
     */
    public void switchLayout() {
        // Any mode other than MODE_MINI leads to mini mode.
        if (getModel() == MODE_MINI) {
            openFloatLayout();
        } else {
            openMiniLayout();
        }
    }

    /**
     * 获取浮动布局
     * @return 浮动布局
     */
    public FloatLayout getFloatLayout() {
        return mFloatLayout;
    }

}
