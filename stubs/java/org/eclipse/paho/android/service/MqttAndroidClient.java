/*
 * Replacement for the Paho Android service client (org.eclipse.paho.android.service), which no
 * registry serves: the members the app calls, over the served Paho mqttv3 MqttAsyncClient (kept
 * in memory, no Android service). Like the Android client, callbacks and action listeners run on
 * the main thread.
 */
package org.eclipse.paho.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Wraps an in-memory MqttAsyncClient behind the Android client's calls: its own callback re-posts
 * connect, loss, arrival and delivery events to whatever callback setCallback last stored, on the
 * main looper, and onMain wraps action listeners the same way. Once close has run, isConnected
 * reports false.
 */
public class MqttAndroidClient {

    private final MqttAsyncClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile MqttCallback callback;
    private volatile boolean closed;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(final boolean reconnect, final String serverURI) {
                final MqttCallback cb = callback;
                if (cb instanceof MqttCallbackExtended) {
                    main.post(() -> ((MqttCallbackExtended) cb).connectComplete(reconnect, serverURI));
                }
            }

            @Override
            public void connectionLost(final Throwable cause) {
                final MqttCallback cb = callback;
                if (cb != null) {
                    main.post(() -> cb.connectionLost(cause));
                }
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                final MqttCallback cb = callback;
                if (cb != null) {
                    main.post(() -> {
                        try {
                            cb.messageArrived(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                final MqttCallback cb = callback;
                if (cb != null) {
                    main.post(() -> cb.deliveryComplete(token));
                }
            }
        });
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public void setBufferOpts(DisconnectedBufferOptions options) {
        client.setBufferOpts(options);
    }

    public boolean isConnected() {
        return !closed && client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, final IMqttActionListener listener) throws MqttException {
        return client.connect(options, userContext, onMain(listener));
    }

    public IMqttToken disconnect() throws MqttException {
        // Gives null instead of a token when closed or not connected, whereas the Paho Android
        // client's disconnect always returns a token.
        if (closed || !client.isConnected()) {
            return null;
        }
        return client.disconnect();
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
        return client.publish(topic, payload, qos, retained);
    }

    public IMqttToken subscribe(String topic, int qos) throws MqttException {
        return client.subscribe(topic, qos);
    }

    /** There is no service to unbind from. */
    public void unregisterResources() {
    }

    /** Drops the connection and frees the client. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (client.isConnected()) {
                client.disconnectForcibly(0, 1000);
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private IMqttActionListener onMain(final IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken token) {
                main.post(() -> listener.onSuccess(token));
            }

            @Override
            public void onFailure(final IMqttToken token, final Throwable exception) {
                main.post(() -> listener.onFailure(token, exception));
            }
        };
    }
}
