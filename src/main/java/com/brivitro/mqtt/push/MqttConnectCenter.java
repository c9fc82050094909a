/*
 * Owns the Paho MqttAndroidClient and the blocking connect sequence for push. startConnect checks
 * the network, reuses the client only while the url, client id, user name and password are
 * unchanged, and otherwise tears the old one down and builds a new one. Connection results go to
 * the PushConenctListener passed to the latest startConnect call: connectComplete reports a new
 * connection, startConnect reports a reused one, and the connect listener or catch block reports
 * failures. Lost connections with a cause are passed to the PushReconnectListener, and incoming
 * payloads are decoded to strings for the MessageReceiveListener. Paho automatic reconnect is off,
 * so reconnecting is left to that listener.
 */
package com.brivitro.mqtt.push;

import android.content.Context;
import android.text.TextUtils;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.tools.NetworkUtil;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Mqtt连接中心
 */
class MqttConnectCenter {
    /**
     * Passed directly to MqttConnectOptions.setConnectionTimeout, which takes seconds.
     */
    private static final int CONNECTION_TIMEOUT = 15;// 连接超时时间 单位为秒

    private PushConenctListener mPushConenctListener;
    private PushReconnectListener mPushReconnectListener;
    private MessageReceiveListener mMessageReceiveListener;
    /**
     * Replaced whenever startConnect sees new connection info, and nulled by disconnect.
     */
    private MqttAndroidClient mMqttAndroidClient;

    private String mUrl;
    private String mClientId;
    private String mUserName;
    private String mUserPassword;

    /**
     * One shared callback instance is attached to every client this class creates and detached
     * before a client is dropped.
     */
    private final MqttCallback mMqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            PushLog.d("MqttConnectCenter, connectComplete and reconnect=" + reconnect + " serverURI=" + serverURI);
            if (mMqttAndroidClient != null) {
                // Buffer options are applied on every completed connection, so a freshly created
                // client gets them too.
                mMqttAndroidClient.setBufferOpts(getDisconnectedBufferOptions());
            }
            if (mPushConenctListener != null) {
                // false marks a newly established connection; startConnect passes true when an
                // already connected client is reused.
                mPushConenctListener.onSuccess(false);
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            String mseeage = cause == null ? null : cause.getMessage();
            PushLog.d("MqttConnectCenter, connectionLost and cause=" + mseeage);
            // A null cause produces no reconnect request, so only losses reported with an error
            // lead to a retry.
            if (cause != null) {
                cause.printStackTrace();
                if (mPushReconnectListener != null) {
                    mPushReconnectListener.reconnect();
                }
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are decoded with the platform default charset.
            String messageContent = new String(message.getPayload());
            PushLog.d("MqttConnectCenter, messageArrived and topic=" + topic + " messageContent=" + messageContent);
            if (mMessageReceiveListener != null) {
                mMessageReceiveListener.onReceive(messageContent);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            PushLog.d("MqttConnectCenter, deliveryComplete");
        }
    };

    public MqttConnectCenter() {

    }

    public void setPushReconnectListener(PushReconnectListener pushReconnectListener) {
        mPushReconnectListener = pushReconnectListener;
    }

    public void setMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        mMessageReceiveListener = messageReceiveListener;
    }

    protected MqttConnectOptions getMqttConnectOptions() {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // 关掉Mqtt自动重连，改成我们自己控制重连
        mqttConnectOptions.setAutomaticReconnect(false);
        mqttConnectOptions.setConnectionTimeout(CONNECTION_TIMEOUT);
        mqttConnectOptions.setUserName(mUserName);
        // Relies on storeConnectInfo having run first; a null password throws here, inside
        // startConnect's try, and is then reported through onFailure because no token exists yet.
        mqttConnectOptions.setPassword(mUserPassword.toCharArray());
        // 不清除离线消息
        mqttConnectOptions.setCleanSession(false);
        return mqttConnectOptions;
    }

    protected DisconnectedBufferOptions getDisconnectedBufferOptions() {
        DisconnectedBufferOptions options = new DisconnectedBufferOptions();
        options.setBufferEnabled(true);
        // 最多缓存100条离线消息
        options.setBufferSize(100);
        // 关闭离线消息持久化
        options.setPersistBuffer(false);
        // With oldest-message deletion off, a full buffer of 100 refuses new messages instead of
        // dropping the earliest ones.
        options.setDeleteOldestMessages(false);
        return options;
    }

    private boolean checkConnectChange(String url, String clientId, String userName, String userPwd) {
        // TextUtils.equals treats two nulls as equal, so a null value matches a stored null.
        return !TextUtils.equals(url, mUrl)
                || !TextUtils.equals(clientId, mClientId)
                || !TextUtils.equals(userName, mUserName)
                || !TextUtils.equals(userPwd, mUserPassword);
    }

    private void storeConnectInfo(String url, String clientId, String userName, String userPwd) {
        mUrl = url;
        mClientId = clientId;
        mUserName = userName;
        mUserPassword = userPwd;
    }

    /**
     * Blocks the calling thread until the connect attempt finishes, because of waitForCompletion
     * below. The listener given here replaces any earlier one, including for callbacks from a
     * connection already in progress.
     */
    public void startConnect(Context context, String url, String clientId, String userName, String userPwd, PushConenctListener pushConenctListener) {
        PushLog.d("MqttConnectCenter, startConnect called and serverURI=" + url +
                " clientId=" + clientId + " userName=" + userName + " password=******");
        mPushConenctListener = pushConenctListener;
        // Without a network, failure is reported at once and no client is created or replaced.
        if (!NetworkUtil.isConnected()) {
            PushLog.d("MqttConnectCenter, startConnect called but no network");
            if (mPushConenctListener != null) {
                mPushConenctListener.onFailure("no network");
            }
            return;
        }
        // The client is rebuilt when none exists or any of the four connection values differs from
        // the stored ones. For example, a new token as password forces a new client even with the
        // same url and client id.
        if (mMqttAndroidClient == null || checkConnectChange(url, clientId, userName, userPwd)) {
            if (mMqttAndroidClient != null) {
                PushLog.d("MqttConnectCenter, startConnect called but mMqttAndroidClient != null");
                // The callback is detached before disconnecting so that the old client's
                // connectionLost cannot trigger a reconnect.
                mMqttAndroidClient.setCallback(null);
                disconnect();
            }
            mMqttAndroidClient = new MqttAndroidClient(context, url, clientId);
            mMqttAndroidClient.setCallback(mMqttCallback);
            // Stored only when a client is built, so later calls compare against the values this
            // client was created with.
            storeConnectInfo(url, clientId, userName, userPwd);
        }
        if (mMqttAndroidClient.isConnected()) {
            PushLog.d("MqttConnectCenter, startConnect called but isConnected");
            if (mPushConenctListener != null) {
                mPushConenctListener.onSuccess(true);
            }
        } else {
            IMqttToken token = null;
            try {
                // The success callback only logs; success reaches mPushConenctListener through
                // connectComplete in mMqttCallback.
                token = mMqttAndroidClient.connect(getMqttConnectOptions(), null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        PushLog.d("MqttConnectCenter, connect success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        exception.printStackTrace();
                        PushLog.d("MqttConnectCenter, connect failure and message=" + (asyncActionToken == null
                                || asyncActionToken.getException() == null ? "" : asyncActionToken.getException().getMessage()));
                        if (mPushConenctListener != null) {
                            mPushConenctListener.onFailure(exception.getMessage());
                        }
                    }
                });
                // Holds the calling thread until the attempt succeeds or fails, and rethrows a
                // failure into the catch below.
                token.waitForCompletion();
            } catch (Throwable throwable) {
                // This catches errors thrown by connect itself and also a failed attempt rethrown
                // by waitForCompletion, which the action listener has reported already.
                throwable.printStackTrace();
                PushLog.d("MqttConnectCenter, connect thrown exception message=" + throwable.getMessage());
                // A null token means connect threw before returning, so neither the action
                // listener nor any other path has reported this failure yet.
                if (mPushConenctListener != null && token == null) {
                    mPushConenctListener.onFailure(throwable.getMessage());
                }
            }
        }
    }

    /**
     * Tears down the current client: errors from disconnect and unregisterResources are only
     * printed, and the client is always nulled so the next startConnect builds a new one.
     */
    public void disconnect() {
        if (mMqttAndroidClient != null) {
            PushLog.d("MqttConnectCenter, disconnect called");
            try {
                mMqttAndroidClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMqttAndroidClient.unregisterResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMqttAndroidClient.setCallback(null);
            mMqttAndroidClient = null;
        }
    }

    public boolean isConnected() {
        // False when no client exists, for example after disconnect.
        return mMqttAndroidClient != null && mMqttAndroidClient.isConnected();
    }
}
