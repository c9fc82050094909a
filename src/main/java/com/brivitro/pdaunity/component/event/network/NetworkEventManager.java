/*
 * Tracks connectivity for the app. init keeps the ConnectivityManager and, through the IntentEvent
 * base, registers a handler for connectivity change broadcasts. Each broadcast becomes a network
 * type and an availability flag, which are passed to every registered OnNetworkStateCallback.
 * isAvailable and getNetworkType query the active network on demand, and init must run before
 * getNetworkType is called.
 */
package com.brivitro.pdaunity.component.event.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivitro.pdaunity.component.event.IntentEvent;

import java.util.ArrayList;
import java.util.Collection;

public class NetworkEventManager extends IntentEvent {
    private static final String TAG = "NetworkEventManager";
    private static NetworkEventManager mInstance;

    private ConnectivityManager mConnectivityManager;
    /**
     * Guarded by its own lock in register, unregister and dispatch.
     */
    private final Collection<OnNetworkStateCallback> mCallbacks = new ArrayList<>();

    public static NetworkEventManager getInstance() {
        synchronized (NetworkEventManager.class) {
            if(null == mInstance) {
                mInstance = new NetworkEventManager();
            }
        }
        return mInstance ;
    }

   public void init(Context context){
        setContext(context);
        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
        //设置监听handler 系统监听  监听进度为当网络变化时
        addHandler("android.net.conn.CONNECTIVITY_CHANGE" , new ConnectionStateChangedHandler()) ;
        //注册接收者
        registerReceiver(); // 注册接收
       Log.e(TAG ,"WorkEventManager init.");
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        super.close();
    }

    /**
     * 获取网络状态type
     */
    public int getNetworkType(){
        // Returns -1 when there is no active network, otherwise the platform's ConnectivityManager
        // type constant.
        final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType() ;
    }

    /**
     * True only when the active network is both available and in CONNECTED state. Returns false
     * before init or when there is no active network.
     */
    public boolean isAvailable(){
        if (mConnectivityManager == null)
            return false;

        final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null)
            return false;

        return info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED;
    }

    public void registerCallback(OnNetworkStateCallback callback){
        synchronized(mCallbacks){
            mCallbacks.add(callback) ;
        }
    }

    public void unregisterCallback(OnNetworkStateCallback callback){
        synchronized (mCallbacks){
            mCallbacks.remove(callback);
        }
    }

    /**
     * 网络状态回调
     */
    private void dispatchNetworkStateChanged(int netType , boolean isAvailable){
        // Callbacks run while the lock is held, so a callback must not register or unregister on
        // the same thread. Changing the ArrayList during iteration throws
        // ConcurrentModificationException.
        synchronized (mCallbacks){
            for(OnNetworkStateCallback callback : mCallbacks){
                callback.onNetworkStateCallback(netType ,isAvailable);
            }
        }
    }

    private class ConnectionStateChangedHandler implements Handler{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The type comes from the broadcast extra and defaults to 0, the value of
            // ConnectivityManager.TYPE_MOBILE, when the extra is absent. Availability is read from
            // the active network, not from the extra.
            int netType = intent.getIntExtra("networkType", 0);
            boolean isAvailable = false;
            final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            // Unlike isAvailable(), this check does not require CONNECTED state.
            if(info != null && info.isAvailable()){
                isAvailable = true;
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    Log.e(TAG ,"当前网络状态为-wifi");
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    Log.e(TAG ,"当前网络状态为-mobile");
                } else if(netType == ConnectivityManager.TYPE_ETHERNET){
                    Log.e(TAG ,"当前网络状态为-网线");
                }
            }else{
                Log.e(TAG ,"当前网络不可用");

            }
            dispatchNetworkStateChanged(netType ,isAvailable);
        }
    }

}
