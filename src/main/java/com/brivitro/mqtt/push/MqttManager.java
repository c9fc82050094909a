/*
 * Wraps MqttConnectCenter as a singleton that decides when to connect, retry and stop. The public
 * calls hop to the UI thread to check flags, then post a single shared connect runnable to a work
 * queue, immediately or after PushManager's reconnect interval. The runnable fetches an MQTT token
 * from the push repository and calls the blocking startConnect. Its listener clears the connecting
 * flag and, on failure, schedules another attempt. mNeedRetryFlag is turned off only by disconnect
 * and back on by connect, and it stops every retry path in between. Decoded payloads are forwarded
 * to a listener set later, and a MessageFilter tracks message ids already seen.
 */
package com.brivitro.mqtt.push;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;
import com.brivitro.framework.tools.NetworkUtil;
import com.brivitro.framework.tools.UiThreadUtil;
import com.brivitro.framework.tools.WorkQueueUtil;

/**
 * MqttManager，对MqttConnectCenter的上层封装
 */
public class MqttManager {
    private static final MqttManager instance = new MqttManager();
    /**
     * Only the application context is stored here, by init.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private boolean isDebug;

    /**
     * Set while a connect run is in progress so overlapping runs and retries return early.
     */
    private volatile Boolean mConnectingFlag = false;
    /**
     * Cleared by disconnect and set again by connect; while false no retry or tryConnect attempt
     * starts.
     */
    private volatile Boolean mNeedRetryFlag = true;
    /**
     * Becomes true on the first connect run, even one that exits early, and is reset by
     * disconnect.
     */
    private volatile Boolean mConectActionFlag = false;
    private MessageReceiveListener mMessageReceiveListener;

    /**
     * The connect runnable is posted here because it waits on the network twice, for the token and
     * for the connection.
     */
    private final WorkQueueUtil mMqttWorkQueue = WorkQueueUtil.create("lego_push_work_thread");
    private final MqttConnectCenter mMqttConnectCenter = new MqttConnectCenter();
    private final MessageFilter mMessageFilter = new MessageFilter();

    private MqttManager() {
        // Connection losses reported by the center come back here as delayed retries.
        mMqttConnectCenter.setPushReconnectListener(new PushReconnectListener() {
            @Override
            public void reconnect() {
                reConnect();
            }
        });
        // Forwarding through a wrapper lets setMessageReceiveListener swap the target after
        // construction; with no target set, messages are dropped.
        mMqttConnectCenter.setMessageReceiveListener(new MessageReceiveListener() {
            @Override
            public void onReceive(String message) {
                if (mMessageReceiveListener != null) {
                    mMessageReceiveListener.onReceive(message);
                }
            }
        });
    }

    public static MqttManager getInstance() {
        return instance;
    }

    public void setMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        mMessageReceiveListener = messageReceiveListener;
    }

    /**
     * Must run before connect or tryConnect do anything, since isInitialized checks the stored
     * context.
     */
    public synchronized void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.isDebug = debug;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Schedules a retry after getMqttReconnectInterval seconds, for example 5 gives a 5000 ms
     * delay, unless retries are off or an attempt is already running.
     */
    private void reConnect() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mNeedRetryFlag) {
                    PushLog.d("MqttManager, reConnect called but not need retry");
                    return;
                }
                if (mConnectingFlag) {
                    PushLog.d("MqttManager, reConnect called but isConnecting");
                    return;
                }
                int reconnectInterval = PushManager.getInstance().getMqttReconnectInterval();
                PushLog.d("MqttManager, reConnect called reconnectInterval=" + reconnectInterval + " seconds");
                mMqttWorkQueue.post(mConnectRunnable, reconnectInterval * 1000);
            }
        });
    }

    /**
     * Re-enables retries and posts an immediate attempt; overlapping attempts are stopped by the
     * runnable's own checks.
     */
    public void connect() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    PushLog.d("MqttManager, connect called but not initialized");
                    return;
                }
                PushLog.d("MqttManager, connect called");
                mNeedRetryFlag = true;
                mMqttWorkQueue.post(mConnectRunnable);
            }
        });
    }

    /**
     * Posts an attempt only when initialized, retries are allowed, none is running and the center
     * is not connected.
     */
    public void tryConnect() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    PushLog.d("MqttManager, tryConnect called but not initialized");
                    return;
                }
                if (!mNeedRetryFlag) {
                    PushLog.d("MqttManager, tryConnect called but not need retry");
                    return;
                }
                if (mConnectingFlag) {
                    PushLog.d("MqttManager, tryConnect called but isConnecting");
                    return;
                }
                if (isConnected()) {
                    PushLog.d("MqttManager, tryConnect called but isConnected");
                    return;
                }
                PushLog.d("MqttManager, tryConnect called");
                mMqttWorkQueue.post(mConnectRunnable);
            }
        });
    }

    public void disconnect() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushLog.d("MqttManager, disconnect called");
                // Flags are cleared before the pending runnable is removed and the client torn
                // down, so a retry arriving later sees retries switched off.
                mNeedRetryFlag = false;
                mConnectingFlag = false;
                mConectActionFlag = false;
                mMqttWorkQueue.remove(mConnectRunnable);
                mMqttConnectCenter.disconnect();
            }
        });
    }

    public boolean isConnected() {
        return mMqttConnectCenter.isConnected();
    }

    private final Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mConectActionFlag) {
                mConectActionFlag = true;
            }
            if (!mNeedRetryFlag) {
                PushLog.d("MqttManager, run connect but not need retry");
                return;
            }
            if (mConnectingFlag) {
                PushLog.d("MqttManager, run connect but isConnecting");
                return;
            }
            if (!NetworkUtil.isConnected()) {
                PushLog.d("MqttManager, run connect but no network");
                return;
            }
            PushLog.d("MqttManager, run connect");
            // Set before the token request so any run posted meanwhile returns at the check above.
            mConnectingFlag = true;
            try {
                final RequestToken requestToken = RequestToken.create();
                MqttTokenResp mqttTokenResp = PushManager.getInstance().getPushRepository().getToken(requestToken);
                // The token response provides the client id, with the user id as user name and the
                // token as password, so a new token rebuilds the client in MqttConnectCenter.
                mMqttConnectCenter.startConnect(context, generateConnectUrl(mqttTokenResp),
                        mqttTokenResp.getClientId(), mqttTokenResp.getUserId(),
                        mqttTokenResp.getToken(), new PushConenctListener() {
                            @Override
                            public void onSuccess(boolean reuse) {
                                PushLog.d("MqttManager, connect success");
                                // Pending copies of the runnable, such as a delayed retry, are
                                // dropped once connected.
                                mMqttWorkQueue.remove(mConnectRunnable);
                                mConnectingFlag = false;
                            }

                            @Override
                            public void onFailure(String message) {
                                PushLog.d("MqttManager, connect failure message=" + message);
                                mMqttWorkQueue.remove(mConnectRunnable);
                                // Cleared before reConnect so its connecting check does not block
                                // the retry.
                                mConnectingFlag = false;
                                reConnect();
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
                mConnectingFlag = false;
                PushLog.d("MqttManager, connect failure message=" + e.getMessage());
                reConnect();
            }
        }
    };

    public boolean isDoConenctAction() {
        return mConectActionFlag;
    }

    private String generateConnectUrl(MqttTokenResp mqttTokenResp) {
        String header = isDebug ? "ws://" : "wss://";
        return header
                + mqttTokenResp.getIp()
                + ":"
                + mqttTokenResp.getPort()
                + "/mqtt?appKey="
                + PushManager.APP_KEY;
    }

    public boolean repeatMessage(String msgId) {
        // Checks the id against the ids passed to recordMessage.
        return mMessageFilter.contains(msgId);
    }

    public void recordMessage(String msgId) {
        mMessageFilter.add(msgId);
    }
}
