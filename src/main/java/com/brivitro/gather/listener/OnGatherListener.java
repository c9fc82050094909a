/*
 * Callbacks a DeviceInfoManager run sends to the app: onStart when it begins, one success or
 * failure per collector, then onAllDone and onAutoAllDone once every started collector has
 * reported.
 */
package com.brivitro.gather.listener;

import com.brivitro.gather.base.BaseDeviceInfoGather;
import com.brivitro.gather.base.DeviceInfoManager;

public interface OnGatherListener {

	/**
	 * 监听开始
	 */
	public void onStart();

	/**
	 * 监听单个成功，dataCollecter在收集完成数据后，会自动储存数据，后续步骤可以调用dataCollecter.getResult()获得结果
	 * @param dataCollecter
	 */
	public void onSingleSuccess(BaseDeviceInfoGather dataCollecter);


	/**
	 * 单个收集项异常
	 */
	public void onSingleFailure(BaseDeviceInfoGather dataCollecter, String resultMsg);


	/**
	 * 全部自动收集的数据完成
	 */
	public void onAutoAllDone(DeviceInfoManager dataCollecterManager);
	/**
	 * 全部收集的数据完成
	 */
	public void onAllDone(DeviceInfoManager dataCollecterManager);
}
