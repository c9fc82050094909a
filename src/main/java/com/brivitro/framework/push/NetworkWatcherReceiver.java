/*
 * Reports the active network's type name to one listener on every connectivity broadcast, or
 * "none" when no network is connected.
 */
package com.brivitro.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听, 回调当前网络类型名称(无网络时为"none")
 */
class NetworkWatcherReceiver extends BroadcastReceiver {

    public interface NetworkChangedListener {
        void onChanged(String connection);
    }

    private NetworkChangedListener mListener;

    public void register(Context context, NetworkChangedListener listener) {
        // The listener is stored before registering, so the first broadcast already finds it.
        mListener = listener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet also reports "none"; otherwise the name
        // is a type such as WIFI or MOBILE.
        mListener.onChanged(info != null && info.isConnected() ? info.getTypeName() : "none");
    }
}
