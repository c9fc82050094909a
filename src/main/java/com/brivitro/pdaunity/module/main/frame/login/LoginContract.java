/*
 * Pairs the login screen's view calls with the presenter calls that drive them. The presenter
 * shows device and account details, runs pre-login checks that end in canLogin, and after a login
 * attempt asks the view to jump to loading or show an error.
 */
package com.brivitro.pdaunity.module.main.frame.login;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

/**
 * 登录页
 */
public class LoginContract {

    interface View extends MvpView {

        @UseHandler
        void showSN(String sn);

        void showLoginInfo(String userCode, String password);

        void switchRememberPassword(boolean rememberPassword);

        @UseHandler
        void showSNErrorDialog();

        void showNoNetworkDialog();

        /**
         * error may be null; the presenter passes null when the scan device reports it is not
         * enabled.
         */
        void showStopUseDailog(String error);

        /**
         * 登录前的检查通过，可以登录
         */
        void canLogin();

        /**
         * 登录成功，跳转到加载页
         */
        void jumpToLoad();

        void showVersion(String version);

        void showMacAddress(String macAddress);

        /**
         * 检查扫描服务是否安装
         */
        void checkZTOServiceInstall();

        /**
         * @param error 格式为 "标题:内容"
         */
        void showLoginErrorDialog(String error);
    }

    interface Presenter extends MvpPresenter<View> {

        void setRememberPassword(boolean rememberPassword);

        /**
         * 检查网络、SN和设备状态，通过后回调 View.canLogin
         */
        void checkUpdateAndDeviceState();

        void getSN();

        void login(String userCode, String password);
    }
}
