/*
 * Android service that keeps one MQTT connection to the broker configured in MQTTConfig. It
 * connects on creation, announces itself online, and subscribes to the write and
 * acquisition-control topics. The broker is given an offline will message to publish on an
 * unexpected drop. Automatic reconnect is off; reconnection is attempted again when the screen
 * turns on or the user unlocks. The client and the message callback are static, so the static
 * publish and reportDelayData helpers work only while a service instance has connected.
 * Acquisition-control payloads are echoed to a reply topic and stored in shared preferences, where
 * getAcquisitionTargets reads them back.
 */
package com.brivitro.pda.mqtt.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.core.receiver.ScreenListener;
import com.brivitro.pda.mqtt.entity.life.AcquisitionTargets;
import com.brivitro.pda.mqtt.entity.life.DelayUpload;
import com.brivitro.pda.mqtt.message.PublishControl;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT连接服务
 */
public class MQTTService extends Service {
    /**
     * Static so the static publish helpers can reach it. It is null before onCreate and after
     * onDestroy.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions conOpt;
    private ScreenListener listener;
    /**
     * Static and shared with the static helpers. Every use is null-checked, and onDestroy clears
     * it.
     */
    private static IGetMessageCallBack IGetMessageCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before the screen listener exists, so a will-message failure in init reaches
        // onFailure with listener still null and skips the screen check.
        init();
        createScreenStateListenner();
    }

    /**
     * 创建屏幕监听广播
     */

    private void createScreenStateListenner() {
        listener = new ScreenListener(getApplicationContext());
        listener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                // Both wake events retry the connection; doClientConnection does nothing if
                // already connected or offline.
                doClientConnection();
            }

            @Override
            public void onScreenOn() {
                doClientConnection();
            }

            @Override
            public void onScreenOff() {
            }
        });
    }

    /**
     * 初始化
     */

    private void init() {
        // 服务器地址（协议+地址+端口号）

        client = new MqttAndroidClient(this, MQTTConfig.HOST,
                MQTTConfig.CLIENT_ID + "#" + "10002" + "#" + System.currentTimeMillis());
        // 连接参数
        conOpt = new MqttConnectOptions();
        // 清除缓存
        conOpt.setCleanSession(true);
        //关闭自动重连机制
        conOpt.setAutomaticReconnect(false);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(MQTTConfig.CONNECT_TIMEOUT);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(MQTTConfig.KEEP_ALIVE_INTERVAL);
        // 用户名
        conOpt.setUserName(MQTTConfig.USERNAME);
        // 密码
        conOpt.setPassword(MQTTConfig.PASSWORD.toCharArray());

        // last will message
        boolean doConnect = true;
        // 设置回调
        client.setCallback(mqttCallback);
        // The will is registered before connecting, so the broker publishes the
        // client_disconnected message on OFFLINE if the link drops without a clean disconnect.
        try {
            conOpt.setWill(MQTTConfig.PUBLISH_TOPIC_OFFLINE, new PublishControl().onofflineMessage(getContext(), "client_disconnected").getBytes(), 1, false);
        } catch (Exception e) {
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("触发遗言异常:" + e.getMessage());
            }
            // The failure is reported through the same listener as a failed connect, with a null
            // token.
            iMqttActionListener.onFailure(null, e);
            // Without a will message no connection is attempted now; a later screen-on or unlock
            // event still calls doClientConnection.
            doConnect = false;
        }


        // 连接
        if (doConnect) {
            doClientConnection();

        }

    }


    /**
     * 发布消息
     *
     * @param message 消息
     * @param topic   主题
     */
    public static void publish(String message, String topic) {
        // Fixed at QoS 1 and not retained.
        Log.i(MQTTConfig.TAG, "msg = " + message + ", topic = " + topic);
        int qos = 1;
        boolean retained = false;
        publish(message, topic, qos, retained);
    }

    /**
     * 发布消息
     *
     * @param message  消息
     * @param topic    主题
     * @param qos      服务质量
     * @param retained 是否保存
     */
    public static void publish(String message, String topic, int qos, boolean retained) {
        try {
            // Messages are dropped silently, with no queue or retry, when there is no client or it
            // is not connected.
            if (client == null || !client.isConnected()) {
                return;
            }

            // The string is turned into bytes with the platform default charset.
            client.publish(topic, message.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
            Log.i(MQTTConfig.TAG, "推送消息异常:" + e.getMessage());
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("连接异常:" + e.getMessage());
            }
        }


    }

    private Context getContext() {
        return getApplicationContext();
    }

    private void doClientConnection() {
        // Connect is attempted only when the client is not already connected and a network is
        // available, so repeated wake events do not stack connect calls.
        if (!client.isConnected() && isConnectIsNormal()) {
            try {
                // The result comes back asynchronously through iMqttActionListener, which
                // publishes the online message and subscribes on success.
                client.connect(conOpt, null, iMqttActionListener);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(MQTTConfig.TAG, "连接异常:" + e.getMessage());
                if (IGetMessageCallBack != null) {
                    IGetMessageCallBack.logCallBack("连接异常:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CustomBinder();
    }

    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The screen receiver is removed first so no wake event can reconnect while the client
            // is being torn down.
            listener.unregisterListener();

            if (client != null) {
                // Resources are released, then the client disconnects and closes; the callback and
                // the static reference are cleared so the static helpers treat the client as gone.
                client.unregisterResources();
                client.disconnect();
                client.close();
                client.setCallback(null);
                client = null;
                Log.i(MQTTConfig.TAG, "MQTT连接释放");
                if (IGetMessageCallBack != null) {
                    IGetMessageCallBack.logCallBack("MQTT连接释放");
                    IGetMessageCallBack = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(MQTTConfig.TAG, "MQTT连接释放异常:" + e.getMessage());
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("MQTT连接释放异常:" + e.getMessage());
                IGetMessageCallBack = null;
            }
        }


        super.onDestroy();

    }

    // MQTT连接回调
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            // The online message goes out before the subscriptions, so the online announcement is
            // sent even if a subscribe call then throws.
            Log.i(MQTTConfig.TAG,"MQTT已经连接成功，开始发送。。。");
            //上线发送消息
            publish(new PublishControl().onofflineMessage(getContext(), "client_connected"), MQTTConfig.PUBLISH_TOPIC_ONLINE);
            try {
                // 订阅话题
                client.subscribe(MQTTConfig.SUBSCRIBE_PRODUCT_ID, 1);
                // These topic values are read at the moment of connecting, so they include
                // whatever CLIENT_ID and ORG_ID held when MQTTConfig.init() last ran.
                client.subscribe(MQTTConfig.SUBSCRIBE_DEVICE_ID, 1);
                client.subscribe(MQTTConfig.SUBSCRIBE_ORG_ID, 1);
                client.subscribe(MQTTConfig.GATHER_CONTROL, 1);
                client.subscribe(MQTTConfig.GATHER_CONTROL_APP, 1);
                client.subscribe(MQTTConfig.GATHER_CONTROL_ORG, 1);


            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // Null when the failure comes from init, which runs before the screen listener is
            // created.
            if (listener != null) {
                listener.getScreenState();
            }
            exception.printStackTrace();
        }
    };

    // MQTT监听并且接受消息
    private MqttCallback mqttCallback = new MqttCallbackExtended() {


        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            // The payload bytes are decoded with the platform default charset.
            String payload = new String(message.getPayload());
            //测试日志
            Log.i(MQTTConfig.TAG, "接收到消息: topic=" + topic + ", message=" + payload);
            // Topics are compared after trimming and ignoring case against the three
            // acquisition-control topics: the device one, the app-wide one and the organisation
            // one.
            if (MQTTConfig.GATHER_CONTROL.equalsIgnoreCase(topic.trim()) || MQTTConfig.GATHER_CONTROL_APP.equalsIgnoreCase(topic.trim())
                    || MQTTConfig.GATHER_CONTROL_ORG.equalsIgnoreCase(topic.trim())) {
                // The payload is echoed unchanged to the reply topic, then stored so
                // getAcquisitionTargets can return it later.
                publish(payload, MQTTConfig.GATHER_CONTROL_REPLY);
                saveAcquisitionTargets(payload);
            }
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.setMessage(topic, payload);
                IGetMessageCallBack.logCallBack("接收到消息:" + payload);
            }
        }


        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(MQTTConfig.TAG, "消息发布成功:" + token.getMessageId());
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("消息发布成功:" + token.getMessageId());
            }
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i(MQTTConfig.TAG, reconnect ? "连接恢复" : "连接成功");
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack(reconnect ? "连接恢复" : "连接成功");
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {

            Log.i(MQTTConfig.TAG, "连接断开");
            // With automatic reconnect off, the only response to a lost connection here is this
            // screen-state query and the log.
            listener.getScreenState();
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("连接断开");
            }
        }


    };

    public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
        // Writes the static field through this, so the most recently set callback serves every
        // instance and the static helpers.
        this.IGetMessageCallBack = IGetMessageCallBack;
    }

    /**
     * 保存采集目标值数据
     *
     * @param data
     */
    private void saveAcquisitionTargets(String data) {
        // apply() writes asynchronously; each acquisition-control message replaces the previous
        // one under the same key.
        getApplication().getSharedPreferences(MQTTConfig.TAG, Context.MODE_PRIVATE)
                .edit().putString("acquisitionTargets", data).apply();
    }

    /**
     * 获取采集目标值组装数据
     *
     * @param context
     * @return
     */
    public static AcquisitionTargets getAcquisitionTargets(Context context) {
        String json = context.getSharedPreferences(MQTTConfig.TAG, Context.MODE_PRIVATE)
                .getString("acquisitionTargets", "");
        // An empty string, which is also the default when nothing has been stored, gives null, not
        // a parsed object.
        if (json.isEmpty())
            return null;
        return AcquisitionTargets.getInstanceFromJsonString(json);
    }

    private boolean isConnectIsNormal() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Availability is the only check; any active, available network counts, whatever its type.
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(MQTTConfig.TAG, "MQTT当前网络名称：" + name);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("MQTT当前网络名称：" + name);
            }
            return true;
        } else {
            Log.i(MQTTConfig.TAG, "MQTT没有可用网络");
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.logCallBack("MQTT没有可用网络");
            }
            return false;
        }
    }

    /**
     * @param startTime 延迟开始时间
     * @param endTime   延迟结束时间
     * @param delay     延迟时间
     * @desc 延迟超过MAX_DATA时上报至平台监控
     */
    public static void reportDelayData(String startTime, String endTime, int delay) {
        // A delay at or below MAX_DATA returns without sending. Above it, the start time, end time
        // and delay are wrapped in a DelayUpload, serialized with fastjson and published at QoS 1
        // to the event-report topic.
        if (delay <= MQTTConfig.MAX_DATA) {
            return;
        }
        DelayUpload.InputBean inputBean = new DelayUpload.InputBean(startTime, endTime, delay);
        DelayUpload delayUpload = new DelayUpload(inputBean);
        publish(JSON.toJSONString(delayUpload), MQTTConfig.DATA_DELAY_UPLOAD_ALARM);
    }
}
