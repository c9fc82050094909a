/*
 * Hosts one swappable Layout as its only child and sends touch events to it, while window position
 * and flags are read and written through an OnTouchCallback set by whoever added this view to a
 * WindowManager. setLayout refreshes the layout and then puts its view in place; setSize and
 * refresh act on that layout. Until setTouchCallback runs, window reads return null and writes are
 * ignored. The mode field only records MODE_MINI or MODE_FLOAT for subclasses.
 */
package com.brivitro.pdaunity.component.support.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivitro.pdaunity.component.support.assistant.layout.Layout;
import com.brivitro.pdaunity.component.test.TestFactory;

/**
 * desc：助理布局
 */
public abstract class AbsAssistantLayout extends FrameLayout{
    public static final int MODE_MINI = 1;
    public static final int MODE_FLOAT = 2;
    /**
     * Starts as MODE_MINI; setModel does not check the value against the two constants.
     */
    private int mModel = MODE_MINI;

    private Layout mLayout;
    private OnTouchCallback mTouchCallback;
    /**
     * Stays null until a refresh finds a layout set, then is replaced on each such refresh.
     */
    private Object mTestTarget;

    /**
     * 触摸回调事件，需要实现这个接口
     */
    public interface OnTouchCallback {
        /**
         * Callers change fields on the returned object and pass it back to setLayoutParams to
         * apply them.
         */
        WindowManager.LayoutParams getLayoutParams();
        void setLayoutParams(WindowManager.LayoutParams params);
    }

    /**
     * 获取测试目标
     * @return 测试目标
     */
    public Object getTestTarget() {
        return mTestTarget;
    }

    public AbsAssistantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取模式
     * @return 模式
     */
    public int getModel() {
        return mModel;
    }

    /**
     * 设置模式
     * @param mModel 模式
     */
    public void setModel(int mModel) {
        this.mModel = mModel;
    }

    /**
     * 设置x，y
     * @param x x坐标
     * @param y y坐标
     */
    public void setPosition(int x, int y) {
        // Only x and y are changed, and the other fields keep what the callback returned; a
        // callback must be set first.
        WindowManager.LayoutParams params = getWindowsParams();
        params.x = x;
        params.y = y;
        setWindowParams(params);
    }

    /**
     * 设置大小
     * @param width 宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        // Resizes the child view inside this layout, not the window, so setLayout must have run
        // first.
        View view = mLayout.getView();
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取布局对象
     * @return 布局对象
     */
    public Layout getLayout() {
        return mLayout;
    }

    /**
     * 设置布局对象
     * @param layout 布局对象
     */
    public void setLayout(Layout layout) {
        mLayout = layout;
        mLayout.refresh();
        View view = layout.getView();
        // Clearing the children first leaves the new view as the only child, and lets the same
        // layout's view be added again without already having a parent.
        removeAllViews();
        addView(view);
    }


    /**
     * 设置布局对象
     * @param layout 布局对象
     */
    public void setLayout(Layout layout, LayoutParams layoutParams) {
        // Works like setLayout(Layout), but the given FrameLayout params are attached to the view.
        mLayout = layout;
        mLayout.refresh();
        View view = layout.getView();
        removeAllViews();
        addView(view, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no layout, FrameLayout's default handling applies; otherwise the layout alone
        // decides whether the event is consumed.
        if (mLayout == null) {
            return super.onTouchEvent(event);
        } else {
            return mLayout.onTouchEvent(event);
        }
    }

    /**
     * 设置回调事件
     * @param callback 回调事件
     */
    public void setTouchCallback(OnTouchCallback callback) {
        mTouchCallback = callback;
    }

    /**
     * 获取布局参数
     * @return 布局参数
     */
    public WindowManager.LayoutParams getWindowsParams() {
        if (mTouchCallback != null) {
            return mTouchCallback.getLayoutParams();
        }
        return null;
    }

    /**
     * 设置布局参数
     * @param layoutParams 布局参数
     */
    public void setWindowParams(WindowManager.LayoutParams layoutParams) {
        if (mTouchCallback != null) {
            mTouchCallback.setLayoutParams(layoutParams);
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Before a layout is set, this does nothing and the test target is not updated.
        if (mLayout == null) {
            return;
        }
        mTestTarget = TestFactory.get();
        mLayout.refresh();
    }

}
