/*
 * Base for presenters: stores the view given by attachView and lazily creates a main-thread
 * Handler that routes messages to handleMessage. onDestroy clears that handler's queue, so a
 * subclass that overrides it should still call super.
 */
package com.brivitro.mvp.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Presenter 基类：持有 View，并提供一个主线程 Handler，发送的消息回到 {@link #handleMessage(Message)}。
 *
 * @param <V> 绑定的 View
 */
public abstract class AbstractPresenter<V extends MvpView> implements MvpPresenter<V>, Handler.Callback {

    private V mView;
    private Handler mHandler;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    /**
     * @return 绑定的 View，标注了 UseHandler 的方法在主线程执行
     */
    public V getView() {
        return mView;
    }

    /**
     * @return 主线程 Handler，消息由 {@link #handleMessage(Message)} 处理
     */
    public Handler getHandler() {
        // Double-checked so only one Handler is created even if several threads ask at once;
        // passing this as the callback sends messages to handleMessage.
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper(), this);
                }
            }
        }
        return mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the message fall through to the Handler itself.
        return false;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Drops every pending message and posted runnable, so nothing runs after destroy; nothing
        // to clear if getHandler was never called.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
