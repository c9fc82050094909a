package com.brivitro.gather.listener;

import com.brivitro.gather.base.BaseDeviceInfoGather;

/**
 * 数据收集状态的观察者
 */
public interface GatherStateObserver {
    /**
     * 收集数据成功
     * @param dataCollecter
     */
    public void onCollectionSuccess(BaseDeviceInfoGather dataCollecter);

    /**
     * 收集数据失败
     */
    public void onCollectionFailure(BaseDeviceInfoGather dataCollecter, String resultMsg);

}
