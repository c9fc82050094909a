/*
 * Base for classes that route Android broadcasts to per-action callbacks through one shared
 * receiver. Subclasses call addHandler for each action, which fills both the action-to-Handler map
 * and the IntentFilter. They then call registerReceiver, which needs a context set beforehand.
 * close unregisters the receiver.
 */
package com.brivitro.pdaunity.component.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public abstract class IntentEvent {
    private Context mContext;
    private IntentFilter mAdapterIntentFilter;
    private android.os.Handler mReceiverHandler;
    private Map<String,Handler> mHandlerMap = null;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions without a Handler are ignored. Adding the same action twice keeps only the
            // later Handler, because the map put replaces the earlier one.
            Handler handler = mHandlerMap.get(action);
            if (handler != null) {
                handler.onReceive(context, intent);
            }

        }
    };

    public interface Handler {
        void onReceive(Context context, Intent intent);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext(){
        return this.mContext;
    }

    public void close() {
        if (mContext == null) {
            return;
        }
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    protected void registerReceiver() {
        // When mReceiverHandler is null, Android delivers onReceive on the main thread.
        mContext.registerReceiver(mBroadcastReceiver, mAdapterIntentFilter, null, mReceiverHandler);
    }

    protected void addHandler(String action, Handler handler) {
        if (mAdapterIntentFilter == null) {
            mAdapterIntentFilter = new IntentFilter();
        }

        if (mHandlerMap == null) {
            mHandlerMap = new HashMap<>();
        }

        mHandlerMap.put(action,handler);

        mAdapterIntentFilter.addAction(action);
    }

    /**
     * Takes effect only for ordered broadcasts, while a Handler is processing one.
     */
    public final void abortBroadcast() {
        mBroadcastReceiver.abortBroadcast();
    }
}
