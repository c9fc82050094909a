package com.brivitro.mvp.core;

/**
 * MVP 中 Presenter 的基础接口，生命周期跟随绑定的 View。
 *
 * @param <V> 绑定的 View
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * 绑定 View，由 EasyMVP 在创建 Presenter 后调用
     */
    void attachView(V view);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
