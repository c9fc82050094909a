/*
 * Order-8 handler that sets up device-level services in sequence: file paths, local address
 * lookup, the phone and ring managers, and the network, time and bluetooth event managers. The
 * file center is initialized first, ahead of the managers. PDAInit, which runs later at order 0,
 * also initializes RingManager, so its init is called twice per startup.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.time.TimeEventManager;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.InetAddressUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RingManager;

/**
 * <p>
 * Description: 初始化系统设备
 */
@AppInit(order = 8)
public class SystemInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化系统设备");

        // 初始化文件中心
        FileCenter.init(application);

        // 获取本地IP地址
        InetAddressUtils.requestLocalHost();

        // 初始化电话管理组件
        PhoneManager.getInstance().init(application);

        // 初始化播放器组件
        RingManager.getInstance().init(application);

        // 初始化网络事件管理组件
        NetworkEventManager.getInstance().init(application);

        // 初始化时间事件管理组件
        TimeEventManager.getInstance().init(application);

        // 初始化蓝牙事件管理组件
        BluetoothEventManager.getInstance().init(application);
    }
}
