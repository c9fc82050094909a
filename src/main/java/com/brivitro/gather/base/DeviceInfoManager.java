/*
 * Coordinates a set of BaseDeviceInfoGather collectors as one run and reports progress to an
 * optional OnGatherListener. addCollector binds this manager as each collector's observer and
 * hands it the shared Context. start then launches every registered collector and counts them in
 * runningGatherCount. Each collector reports back through onCollectionSuccess or
 * onCollectionFailure, and both lower the count. When it reaches zero the listener gets onAllDone
 * and then onAutoAllDone, after which getDeviceInfoResult merges every collector's map.
 */
package com.brivitro.gather.base;

import android.content.Context;

import com.brivitro.gather.listener.GatherStateObserver;
import com.brivitro.gather.listener.OnGatherListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoManager implements GatherStateObserver {
    private List<BaseDeviceInfoGather> mAllGather = new ArrayList<>();
    private boolean hasDeviceInfoGatherListener;
    private int runningGatherCount = 0;
    private OnGatherListener mListener;
    private List<BaseDeviceInfoGather> mRunningGather;
    private static DeviceInfoManager instance;
    private List<BaseDeviceInfoGather> mManualGather = new ArrayList<>();
    private boolean isManualCollectionStart = false;
    private boolean hasManualGather;
    private Context mContext;


    private DeviceInfoManager(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton: the Context from the first call is kept, and contexts passed on later calls
     * are ignored.
     */
    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoManager(context);
        }
        return instance;
    }
    /**
     * 添加一个数据收集项
     *
     * @param collecter
     */
    public DeviceInfoManager addCollector(BaseDeviceInfoGather collecter) {
        // Binding before adding means every entry in mAllGather reports to this manager; a
        // collector added twice is started twice and counted twice.
        collecter.bindObserver(this);
        collecter.setContext(mContext);
        mAllGather.add(collecter);
        return this;
    }
    /**
     * 绑定一个监听器
     *
     * @param listener
     */
    public void bindListener(OnGatherListener listener) {
        this.mListener = listener;
        hasDeviceInfoGatherListener = true;

    }

    public void start() {
        realStartAutomaticCollection();

    }

    /**
     * 真正开始自动收集数据的方法
     */
    private synchronized void realStartAutomaticCollection() {
        mRunningGather = new ArrayList<>();
        if (hasDeviceInfoGatherListener) {
            mListener.onStart();
        }
        // This method and doSingleCollectorStopRunning lock the same instance, so completions from
        // pool threads wait until the loop has counted every collector and the count cannot reach
        // zero mid-loop. With mAllGather empty only onStart is sent, and no completion callback
        // follows because nothing lowers the count.
        for (BaseDeviceInfoGather gather : mAllGather) {
            runningGatherCount++;
            mRunningGather.add(gather);
            gather.startCollectAutomatically();
        }
    }


    /**
     * Runs on the collector's thread; the listener sees onSingleSuccess before the count is
     * lowered.
     */
    @Override
    public void onCollectionSuccess(BaseDeviceInfoGather dataCollecter) {
        if (hasDeviceInfoGatherListener) {
            mListener.onSingleSuccess(dataCollecter);
        }
        doSingleCollectorStopRunning(dataCollecter);

    }


    /**
     * Same order as success: the listener hears of the failure first, then the count is lowered.
     */
    @Override
    public void onCollectionFailure(BaseDeviceInfoGather dataCollecter, String resultMsg) {
        if (hasDeviceInfoGatherListener) {
            mListener.onSingleFailure(dataCollecter, resultMsg);
        }
        doSingleCollectorStopRunning(dataCollecter);

    }


    /**
     * Synchronized because collectors finish on pool threads. onAutoAllDone and onAllDone are
     * sent only once the count reaches zero.
     */
    private synchronized void doSingleCollectorStopRunning(BaseDeviceInfoGather dataCollecter) {
        runningGatherCount--;
        // The null check covers a completion before any start; remove takes out the first matching
        // entry only.
        if (mRunningGather != null && mRunningGather.size() > 0) {
            mRunningGather.remove(dataCollecter);
        }
        // Both checks read the same counter under this lock, so onAllDone and onAutoAllDone fire
        // together, in that order, or not at all.
        checkAllDone();

        checkAutomatedAllDone();
    }

    /**
     * 检测是否全部完成
     */
    private void checkAllDone() {
        if (!isAllDone()) {
            return;
        }
        if (hasDeviceInfoGatherListener) {
            mListener.onAllDone(this);
        }
    }

    private synchronized void checkAutomatedAllDone() {
        if (!isAllDone()) {
            return;
        }

        if (hasDeviceInfoGatherListener) {
            mListener.onAutoAllDone(this);
        }
    }

    /**
     * True once as many completions have arrived as collectors were started, e.g. three starts and
     * three reports.
     */
    private boolean isAllDone() {
        return runningGatherCount == 0;
    }

    /**
     * 在全部完成的回调方法调用后，可以通过此方法获得结果
     */
    public Map<String, Object> getDeviceInfoResult() {

        // Maps are merged in the order collectors were added, so on a duplicate key the later
        // collector's value wins.
        Map<String, Object> resultMap = new HashMap<>();

        for (int i = 0; i < mAllGather.size(); i++) {
            resultMap.putAll(mAllGather.get(i).getResult());
        }
        return resultMap;
    }


}
