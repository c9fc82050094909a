/*
 * Records how long each named load step of an activity takes. Steps are grouped first by the
 * activity's simple class name and then by step name. A caller brackets a step with start and end.
 * start creates the per-activity ActivityData and its CostTime entry on first use and stamps the
 * wall-clock start time. end computes the elapsed milliseconds, notifies every registered listener
 * and logs the time, with an error log once it reaches the 300 ms threshold. The single instance
 * from getInstance holds all lists, so listeners and readers of getLoadList see the same
 * accumulated data.
 */
package com.brivitro.pdaunity.base.activity;

import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityDelegate {
    private static final String TAG = "ActivityDelegate";

    //超过多少毫秒加载就报异常
    private static final long ACTIVITY_LOAD_TIME_OUT_TAP  = 300;

    //所有Activity
    private        List<ActivityData>       mLoadList                    = new ArrayList<>();
    private        List<OnCostTimeChangeListener> mCostTimeChangeListener      = new ArrayList<>();
    private static ActivityDelegate         mInstance;

    public void addCostTimeChangeListener(OnCostTimeChangeListener lister) {
        mCostTimeChangeListener.add(lister);
    }

    public void removeCostTimeChangeListener(OnCostTimeChangeListener lister) {
        mCostTimeChangeListener.remove(lister);
    }

    /**
     * Lazily creates the instance under the class lock; every caller after the first gets the same
     * object.
     */
    public static ActivityDelegate getInstance() {
        synchronized (ActivityDelegate.class) {
            if (mInstance == null) {
                mInstance = new ActivityDelegate();
            }
        }
        return mInstance;
    }

    public interface OnCostTimeChangeListener {
        void onChange();
    }

    public void start(SupportActivity activity, String methodName) {
        // Keyed by simple name, so two activity classes with the same simple name in different
        // packages share one entry.
        String className = activity.getClass().getSimpleName();
        XLog.d(TAG, "[%s]Activity开始加载 %s", className, methodName);
        ActivityData ActivityData = findCostTime(className);
        if (ActivityData == null) {
            ActivityData = new ActivityData(className);
            mLoadList.add(ActivityData);
        }

        ActivityData.start(methodName);
    }

    public void end(SupportActivity activity, String methodName) {
        String className = activity.getClass().getSimpleName();
        ActivityData ActivityData = findCostTime(className);
        if (ActivityData == null) {
            // end on an unseen activity still registers an empty entry; its step lookup then
            // yields null, so listeners fire but nothing is logged.
            ActivityData = new ActivityData(className);
            mLoadList.add(ActivityData);
        }

        CostTime costTime = ActivityData.end(methodName);
        // Listeners are told before the null check, so they are notified even when no start was
        // recorded for this step.
        for (OnCostTimeChangeListener lister : mCostTimeChangeListener) {
            lister.onChange();
        }
        if (costTime == null) {
            return;
        }
        XLog.d(TAG, "[%s]Activity加载结束，加载时间：%s %d", className, methodName, costTime.getCostTime());

        if (ACTIVITY_LOAD_TIME_OUT_TAP <= costTime.getCostTime()) {
            XLog.e(TAG, "[%s]Activity加载超时，加载时间：%d", className, costTime.getCostTime());
        }
    }

    public List<ActivityData> getLoadList() {
        return mLoadList;
    }

    private ActivityData findCostTime(String className) {
        for (ActivityData ActivityData : mLoadList) {
            if (ActivityData.activityName.equals(className)) {
                return ActivityData;
            }
        }
        return null;
    }

    public static class ActivityData {
        private String        activityName;
        private List<CostTime> costTimeList = new ArrayList<>();

        public ActivityData(String activityName) {
            this.activityName = activityName;
        }

        /**
         * Reuses the step's CostTime if it exists, so restarting a step resets its start time and
         * the next end replaces the old cost.
         */
        public void start(String methodName) {
            CostTime costTime = findByName(methodName);
            if (costTime == null) {
                costTime = new CostTime(methodName);
                costTimeList.add(costTime);
            }

            costTime.start();
        }

        /**
         * Returns null when start was never called for this step name; otherwise it stores the new
         * cost and returns the entry.
         */
        public CostTime end(String methodName) {
            CostTime costTime = findByName(methodName);
            if (costTime != null) {
                costTime.end();
                return costTime;
            }
            return null;
        }

        private CostTime findByName(String name) {
            for (CostTime costTime : costTimeList) {
                if (costTime.name.equals(name)) {
                    return costTime;
                }
            }
            return null;
        }

        public String getActivityName() {
            return activityName;
        }

        public List<CostTime> getCostTimeList() {
            return costTimeList;
        }
    }

    public static class CostTime {
        private String name;
        private long   startTime;
        private long   costTime;

        public CostTime(String name) {
            this.name = name;
        }

        public void start() {
            this.startTime = System.currentTimeMillis();
        }

        public long end() {
            // Elapsed wall-clock milliseconds since the last start: start at 1000 and end at 1320
            // gives 320. A second end without a new start measures from the same start time again.
            this.costTime = System.currentTimeMillis() - startTime;
            return costTime;
        }

        public String getName() {
            return name;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getCostTime() {
            return costTime;
        }
    }
}
