/*
 * Keeps a process-wide stack of live activities, reached through a lazily created singleton, which
 * other code pushes with add and drops with remove. Each add or remove tells every stack-change
 * listener which activity is now on top. A remove that empties the stack also tells every exit
 * listener. The finish helpers only call finish and leave the stack as it is, so entries disappear
 * only through remove or finishCurrentActivity. A separate counter moves only with increaseCount
 * and decreaseCount.
 */
package com.brivitro.pdaunity.component.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityManager {

    private static final String TAG = "ActivityManager";

    /**
     * Index 0 holds the oldest activity and the last element the newest; the search loops run from
     * oldest to newest.
     */
    private Stack<Activity> activityStack = new Stack<>();
    /**
     * The listener lists are plain ArrayLists, so a listener added twice is notified twice, and
     * remove drops only one occurrence.
     */
    private List<OnExitListener> onExitListeners = new ArrayList<OnExitListener>();
    private List<OnActivityStackChangeListener> mOnActivityStackChangeListener = new ArrayList<>();

    private static ActivityManager instance;

    private ActivityManager() {}

    /**
     * 获取实例
     * @return 实例
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 增加Activity数量
     */
    public void increaseCount() {
        // The counter is not tied to the stack, so getCount can differ from the stack size.
        count++;
    }

    /**
     * 减少Activity数量
     */
    public void decreaseCount() {
        count--;
    }

    /**
     * 获取Activity数量
     * @return Activity的实际启用数量
     */
    public int getCount() {
        return count;
    }

    // 实际调用数量
    private int count = 0;

    /**
     * 添加退出监听
     * @param onExitListener 监听对象
     */
    public void addOnExitListener(OnExitListener onExitListener) {
        onExitListeners.add(onExitListener);
    }

    /**
     * 解除退出监听
     * @param onExitListener 监听对象
     */
    public void removeOnExitListener(OnExitListener onExitListener) {
        onExitListeners.remove(onExitListener);
    }
    /**
     * 添加Activity 状态监听
     * @param listener
     */
    public void addOnActivityStackChangeListener(OnActivityStackChangeListener listener) {
        mOnActivityStackChangeListener.add(listener);
    }
    /**
     * 移除Activity 状态监听
     * @param listener
     */
    public void removeOnActivityStackChangeListener(OnActivityStackChangeListener listener) {
        mOnActivityStackChangeListener.remove(listener);
    }

    /**
     * 获取Activity栈
     * @return Activity
     */
    public Stack<Activity> getActivitys() {
        return activityStack;
    }

    /**
     * 添加Activity
     * @param activity 添加的Activity
     */
    public void add(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.push(activity);
        // Listeners are notified after the push, so they see the new activity as the current one.
        notifyActivityStackChange(true);
    }

    /**
     * 移除Activity
     * @param activity 移除的Activity
     */
    public void remove(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removes the first matching entry; listeners are notified even when the activity was not
        // in the stack.
        activityStack.remove(activity);
        notifyActivityStackChange(false);
    }

    /**
     * 退出Activity栈
     */
    public void exit() {
        for (Activity activity : activityStack) {
            // Finishes each activity without popping it; exit listeners fire only once remove
            // later empties the stack.
            activity.finish();
        }
    }

    /**
     * 获取当前的Activity
     * @return Activity
     */
    public Activity getCurrentActivity() {
        if (activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity
     */
    public void finishCurrentActivity() {
        // pop throws EmptyStackException on an empty stack, and it removes the entry without
        // notifying any listener.
        Activity activity = activityStack.pop();
        finishActivity(activity);
    }

    /**
     * 结束除指定Class外的其他Activity
     * @param cls Activity对象
     */
    public void exitOther(Class cls) {
        for (Activity activity : activityStack) {
            // Matches the exact runtime class, so a subclass of cls counts as other and is
            // finished.
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 根据Activity的Class名称退出其他的Activity
     * @param activityClassName Activity的calss名称
     */
    public void exitOther(String activityClassName) {
        for (Activity activity : activityStack) {
            // Compares the fully qualified name from getName, not the simple name.
            if (!activity.getClass().getName().equals(activityClassName)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 判断Activity实例是否存在
     * @param cls Activity对象的类
     * @return true：存在；false：不存在
     */
    public boolean isExist(Class cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找Activity实例
     * @param cls Activity对象
     * @return 存在：Activity实例；不存在：null
     */
    public final Activity findByClass(Class cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 根据Class寻找到对应的Activity后执行finish
     * @param cls Activity对象
     * @return TRUE：执行了finish；FALSE：没找到对应的Activity
     */
    public boolean finishByClass(Class cls) {
        for (Activity activity : activityStack) {
            // Finishes only the oldest instance of cls, because the loop starts at index 0.
            if (activity.getClass() == cls) {
                finishActivity(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * 从栈顶开始结束Activity，直到遇到指定Class的Activity为止（栈底的Activity不会被结束）
     * @param cls Activity对象
     * @return TRUE：找到了对应的Activity；FALSE：没找到对应的Activity
     */
    public boolean finishToClass(Class cls) {
        // Example with stack A, B, C, D from bottom to top: for cls B it finishes D and C and
        // returns true at B; for cls A it finishes D, C and B, and the final check returns true;
        // for an absent class it finishes D, C and B and returns false. Indices stay valid because
        // finishing does not change the stack.
        int count = activityStack.size();
        // i > 0 never reaches index 0, so the bottom Activity survives. A match there is
        // checked after the loop, once everything above it has been finished.
        for (int i = count - 1; i > 0; i--) {
            Activity activity = activityStack.elementAt(i);
            if (activity.getClass() == cls) {
                return true;
            } else {
                finishActivity(activity);
            }
        }
        // The count > 0 test keeps elementAt(0) from throwing on an empty stack.
        return count > 0 && activityStack.elementAt(0).getClass() == cls;
    }

    /**
     * 结束Activity
     * @param activity Activity实例
     */
    private void finishActivity(Activity activity) {
        Log.d(TAG, "[" + TAG + "] finish - > " + activity.getClass().getSimpleName());
        activity.finish();
    }

    /**
     * 通知所有的Activity，当前栈被清空了，即整个APP被退出
     */
    private void notifyExit() {
        // 通知所有的监听退出当前Activity栈，整个APP退出了
        for (OnExitListener onExitListener : onExitListeners) {
            onExitListener.onExit();
        }
    }

    /**
     * 通知当前栈中Activity的变化
     * @param isAdd true Activity栈添加了Activity；false Activity栈移除了Activity
     */
    private void notifyActivityStackChange(boolean isAdd) {
        for (OnActivityStackChangeListener onActivityStackChangeListener : mOnActivityStackChangeListener) {
            // After the last removal, getCurrentActivity returns null, so listeners must accept a
            // null activity.
            onActivityStackChangeListener.change(getCurrentActivity());
        }

        // 验证是否需要通知：所有的Activity都已经结束掉了
        if (!isAdd && activityStack.size() == 0) {
            // Exit listeners run only on a removal, after every stack-change listener has run.
            notifyExit();
        }
    }

    /**
     * 退出监听接口
     */
    public interface OnExitListener {

        /**
         * 当整个程序退出时，回调此方法
         */
        void onExit();
    }

    /**
     * 当前Activity栈改变后，通知当前栈顶的Activity哪个Activity处于显示状态
     */
    public interface OnActivityStackChangeListener {

        /**
         * 当Activity栈发生变化时，回调此方法
         */
        void change(Activity activity);
    }
}
