/*
 * Routes incoming broadcasts to registered handlers by action, through one shared
 * BroadcastReceiver. Subclasses call addHandler for each action, which fills both the action map
 * and the IntentFilter, and then call registerReceiver once. close unregisters the receiver only
 * when a context has been set.
 */
package com.brivitro.pda.device.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;


public abstract class IntentEvent {
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The lookup is by action string. Any action in the filter also has a map entry,
            // because addHandler adds both together.
            Handler handler = mHandlerMap.get(action);
            if (handler != null) {
                handler.onReceive(context, intent);
            }
        }
    };
    private Context mContext;
    private Map<String, Handler> mHandlerMap;
    private IntentFilter mAdapterIntentFilter;
    /**
     * Never assigned here, so registration passes null and Android runs onReceive on the main
     * thread.
     */
    private android.os.Handler mReceiverHandler;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void close() {
        if (mContext == null) return;
        // Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
        // registered, so this must follow registerReceiver.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    protected void registerReceiver() {
        mContext.registerReceiver(mBroadcastReceiver, mAdapterIntentFilter, null, mReceiverHandler);
    }

    protected void addHandler(String action, Handler handler) {
        if (mAdapterIntentFilter == null) {
            mAdapterIntentFilter = new IntentFilter();
        }

        if (mHandlerMap == null) {
            mHandlerMap = new HashMap<>();
        }
        // Adding an action a second time replaces its earlier handler in the map.
        mHandlerMap.put(action, handler);
        mAdapterIntentFilter.addAction(action);
    }

    public final void abortBroadcast() {
        // Takes effect only while this receiver is handling an ordered broadcast.
        mBroadcastReceiver.abortBroadcast();
    }

    protected interface Handler {
        void onReceive(Context context, Intent intent);
    }
}
