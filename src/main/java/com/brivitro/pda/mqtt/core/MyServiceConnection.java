/*
 * Bridges a bound MQTTService: on connection it takes the service from the binder and passes it
 * the stored message callback. The callback must be set before binding completes, because it is
 * handed over only in onServiceConnected.
 */
package com.brivitro.pda.mqtt.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定MQTTService, 连接后把消息回调交给服务
 */
public class MyServiceConnection implements ServiceConnection {
    private MQTTService mqttService;
    private IGetMessageCallBack IGetMessageCallBack;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Assumes the binder is MQTTService.CustomBinder; any other binder throws
        // ClassCastException.
        mqttService = ((MQTTService.CustomBinder) iBinder).getService();
        mqttService.setIGetMessageCallBack(IGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // getMqttService returns null after this, so callers must check it.
        mqttService = null;
    }

    public MQTTService getMqttService() {
        return mqttService;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
        this.IGetMessageCallBack = IGetMessageCallBack;
    }
}
