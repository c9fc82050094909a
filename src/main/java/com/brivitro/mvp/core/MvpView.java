package com.brivitro.mvp.core;

import android.app.Activity;
import android.content.Context;

/**
 * MVP 中 View 的基础接口，由 Activity / Fragment 实现。
 */
public interface MvpView {

    Context getContext();

    Activity getActivity();

    void showProgressDialog();

    void showProgressDialog(String tip);

    void dismissProgressDialog();

    void showToast(CharSequence msg);
}
