/*
 * An expanded assistant panel that shows the current activity's name, its most recent load time
 * and the memory figure from AssistantManager, plus a test panel. refresh() rebuilds that text and
 * shows the test panel only while the root layout reports a test target. Tapping the test button
 * runs the target's @Test methods on a pool thread and switches back to the other layout at once.
 * A touch released outside the content view also switches layouts.
 */
package com.brivitro.pdaunity.component.support.assistant.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivitro.pdaunity.base.activity.ActivityDelegate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.assistant.AssistantFloatLayout;
import com.brivitro.pdaunity.component.support.assistant.AssistantManager;
import com.brivitro.pdaunity.component.test.Test;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FloatLayout extends Layout {

    private final View mContentView;
    private final TextView mTxtMsg;
    private final View mTestPanel;

    public FloatLayout(AssistantFloatLayout rootLayout) {
        super(rootLayout);
        mContentView = getView().findViewById(R.id.content);
        mTxtMsg = getView().findViewById(R.id.msg);
        mTestPanel = getView().findViewById(R.id.test_panel);
        // Starts hidden; only refresh() reveals it, once a test target exists.
        mTestPanel.setVisibility(View.GONE);

        final Button mBtnTest = getView().findViewById(R.id.btn_test);
        mBtnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reflective calls run off the UI thread, and switchLayout() below does not
                // wait for them to finish.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        test();
                    }
                });
                switchLayout();
            }
        });
    }

    private void test() {
        Object testTarget = getTestTarget();
        if (testTarget == null) {
            return;
        }
        Class<?> cls = testTarget.getClass();
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            if (method.getAnnotation(Test.class) != null) {
                try {
                    method.invoke(testTarget);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    int getContentView() {
        return R.layout.layout_assistant_float;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("FloatLayout", "event.getAction() = " + ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (!containsIn(mContentView, x, y)) {
                switchLayout();
                return true;
            }
        }
        return false;
    }

    public void setMessage(String msg) {
        mTxtMsg.setText(msg);
    }

    /**
     * description: 判断点是否在视图里面
     * param view 参照视图
     * param x    点的x坐标
     * param y    点的y坐标
     * return boolean
     */
    private boolean containsIn(View view, int x, int y) {
        // The drawing rect gives the view's size in its own coordinates, and the screen location
        // then shifts it onto the screen. Example with no scroll: rect (0,0,200,100) at location
        // (50,300) becomes (50,300,250,400), so point (60,310) is inside.
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right += location[0];
        rect.bottom += location[1];
        return rect.contains(x, y);
    }

    private String getCurrentActivityName() {
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return "";
        }
        return currentActivity.getClass().getSimpleName();
    }

    /**
     * @return 当前activity加载时间
     */
    private String getCurrentActivityTime() {
        // Takes the first load record whose name matches the current activity and has a non-empty
        // cost list, and reports its last entry, the most recent load.
        for (ActivityDelegate.ActivityData activityData : ActivityDelegate.getInstance().getLoadList()) {
            if (activityData.getActivityName().equals(getCurrentActivityName()) && activityData.getCostTimeList() != null
                    && activityData.getCostTimeList().size() > 0) {
                return activityData.getCostTimeList().get(activityData.getCostTimeList().size() - 1)
                        .getCostTime() + " ms";
            }
        }
        // Used when nothing matches or every matching record has no cost entries.
        return "0 ms";
    }

    /**
     * @return 要显示的内容
     */
    private String getMessage() {
        // Three lines joined with \r\n: activity name, load time, then memory in MB.
        return "当前Activity: " + getCurrentActivityName() + "\r\n"
                + "当前Activity渲染时长: " + getCurrentActivityTime() + "\r\n"
                + "当前内存: " + AssistantManager.getInstance().getMemory() + " MB";
    }

    @Override
    public void refresh() {
        super.refresh();
        setMessage(getMessage());
        if (getTestTarget() == null) {
            mTestPanel.setVisibility(View.GONE);
        } else {
            mTestPanel.setVisibility(View.VISIBLE);
        }
    }
}
