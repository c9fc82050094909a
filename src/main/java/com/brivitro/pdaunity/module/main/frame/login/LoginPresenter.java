/*
 * Drives the login screen from stored settings and the device serial. onCreate shows the version,
 * the MAC, the saved user code and, only when remembering is on, the saved password. It then
 * registers mOnSNListener and asks the device for the serial, which the listener stores in Token
 * for later checks. checkUpdateAndDeviceState tests network, serial and device state in that order
 * and calls canLogin only when all pass. login hands the credentials to LoginEventManage and maps
 * its callbacks to the view, and onDestroy removes the listener.
 */
package com.brivitro.pdaunity.module.main.frame.login;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnSNListener;
import com.brivitro.pdaunity.component.event.login.LoginCallback;
import com.brivitro.pdaunity.component.event.login.LoginEventManage;
import com.brivitro.pdaunity.component.event.mqtt.MQTTManager;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.MacUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

/**
 * 登录页：显示设备信息和上次登录的账号，检查后通过 LoginEventManage 登录
 */
public class LoginPresenter extends AbstractPresenter<LoginContract.View> implements LoginContract.Presenter {

    private final OnSNListener mOnSNListener = new OnSNListener() {
        @Override
        public void onSNResult(String phoneSN, String cpuSN) {
            // An empty serial is ignored: any stored serial stays, and MQTT is not started.
            if (TextUtils.isEmpty(phoneSN)) {
                return;
            }
            // Reads the whole Token, changes only sn and writes it back, so the other stored Token
            // fields are kept.
            Token token = TinySet.get(Token.class);
            token.sn = phoneSN;
            TinySet.set(token);
            getView().showSN(phoneSN);
            // SN已保存：MQTT以它连接（LoginActivity.onResume在首次启动时等它）
            if (NetworkEventManager.getInstance().isAvailable()) {
                // MQTT is started with the application context, so it does not hold on to the
                // screen's own context.
                MQTTManager.getInstance().init(getView().getContext().getApplicationContext());
            }
        }
    };

    @Override
    public void onCreate() {
        Token token = TinySet.get(Token.class);
        Settings settings = TinySet.get(Settings.class);
        getView().showVersion(PhoneManager.getInstance().getVersionName());
        getView().showMacAddress(MacUtils.getMac());
        getView().switchRememberPassword(settings.remember_password);
        // With remembering off, the password field gets an empty string even if a password is
        // still stored.
        getView().showLoginInfo(token.u_code, settings.remember_password ? token.u_pass : "");
        // The listener is registered before getSN asks the device, so the reply reaches this
        // presenter.
        PDAScanDrive.getInstance().addSNCallback(mOnSNListener);
        getSN();
        getView().checkZTOServiceInstall();
    }

    @Override
    public void setRememberPassword(boolean rememberPassword) {
        Settings settings = TinySet.get(Settings.class);
        settings.remember_password = rememberPassword;
        TinySet.set(settings);
        // Turning remembering off also clears the stored password; turning it on stores nothing
        // here.
        if (!rememberPassword) {
            Token token = TinySet.get(Token.class);
            token.u_pass = null;
            TinySet.set(token);
        }
    }

    @Override
    public void checkUpdateAndDeviceState() {
        if (!NetworkEventManager.getInstance().isAvailable()) {
            getView().showNoNetworkDialog();
            return;
        }
        // A missing serial triggers a new request as well as the error dialog, so a later retry
        // can pass once the listener has stored the serial.
        if (TextUtils.isEmpty(TinySet.get(Token.class).sn)) {
            getSN();
            getView().showSNErrorDialog();
            return;
        }
        if (!PDAScanDrive.getInstance().isEnable()) {
            getView().showStopUseDailog(null);
            return;
        }
        getView().canLogin();
    }

    @Override
    public void getSN() {
        String sn = TinySet.get(Token.class).sn;
        // A cached serial is shown at once, but the device is still asked, so a fresh reply can
        // replace it through the listener.
        if (TextUtils.isNotEmpty(sn)) {
            getView().showSN(sn);
        }
        PDAScanDrive.getInstance().getSn();
    }

    @Override
    public void login(String userCode, String password) {
        // The dialog is closed in the onComplete callback, not in onSuccess or onFail.
        getView().showProgressDialog("登录中...");
        LoginEventManage.getInstance().startLogin(PhoneManager.getInstance().getVersionName(),
                userCode, password, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        getView().jumpToLoad();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showLoginErrorDialog(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so later serial replies no longer reach this
        // presenter or its view.
        PDAScanDrive.getInstance().removeSNCallback(mOnSNListener);
    }
}
