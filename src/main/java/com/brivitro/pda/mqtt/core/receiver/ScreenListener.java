/*
 * Reports screen on, screen off and user-present broadcasts to one listener. begin stores the
 * listener and registers the receiver, getScreenState reports the current state once, and
 * unregisterListener removes the receiver; the listener stays set after that.
 */
package com.brivitro.pda.mqtt.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕状态监听: 亮屏, 灭屏, 解锁
 */
public class ScreenListener {
    private final Context mContext;
    /**
     * One receiver instance is kept so the same object can be unregistered later.
     */
    private final ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
    private ScreenStateListener mScreenStateListener;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public ScreenListener(Context context) {
        mContext = context;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are ignored.
            if (mScreenStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    /**
     * 开始监听
     */
    public void begin(ScreenStateListener listener) {
        // Must run before unregisterListener, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 按当前屏幕状态回调一次
     */
    public void getScreenState() {
        // Does nothing until begin has set a listener.
        if (mScreenStateListener == null) {
            return;
        }
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as screen off.
        if (manager != null && manager.isInteractive()) {
            mScreenStateListener.onScreenOn();
        } else {
            mScreenStateListener.onScreenOff();
        }
    }

    /**
     * 停止监听
     */
    public void unregisterListener() {
        // Only removes the receiver; the stored listener is kept.
        mContext.unregisterReceiver(mScreenReceiver);
    }
}
