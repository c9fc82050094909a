/*
 * Turns a device-state push message into turning the scanner on or off. init registers a push
 * listener. The listener drops messages while no activity is in front or while a startup or login
 * screen is showing, and passes the rest on. A disable message turns off scanning and shows a
 * dialog that cannot be cancelled, with two ways out. One logs out. The other first uploads
 * pending data and then logs out, and it is offered only if such data exists. Logging out
 * unregisters push and goes to the login screen.
 */
package com.brivitro.pdaunity.component.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.jpush.JPush;
import com.brivitro.pdaunity.component.jpush.JPushBaseMessage;
import com.brivitro.pdaunity.component.jpush.JPushMessageManager;
import com.brivitro.pdaunity.component.jpush.message.DeviceStateMessage;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

public class DeviceStopManager {

    /**
     * Eager singleton; all callers share this one instance through getInstance.
     */
    private static final DeviceStopManager sInstance = new DeviceStopManager();

    public static DeviceStopManager getInstance() {
        return sInstance;
    }

    /**
     * Call once at startup; the context argument is not used by this method.
     */
    public void init(Context context) {
        JPushMessageManager.getInstance().addPushMessageListener(new JPushMessageManager.OnPushMessageListener() {
            @Override
            public void onMessage(JPushBaseMessage message, PushMessage pushMessage) {
                Activity activity = ActivityManager.getInstance().getCurrentActivity();
                // With no activity in front there is nowhere to show the dialog, so the message is
                // dropped.
                if (activity == null) {
                    return;
                }
                String currentActivity = activity.getClass().getSimpleName();
                // Matched by simple class name, so these four screens never see the dialog, even
                // for type 2 messages.
                if ("MainActivity".equals(currentActivity)
                        || "LoadActivity".equals(currentActivity)
                        || "LoginActivity".equals(currentActivity)
                        || "LoginSettingActivity".equals(currentActivity)) {
                    return;
                }
                handleJPushMessage(pushMessage);
            }
        });
    }

    private void handleJPushMessage(PushMessage pushMessage) {
        // type 2: device enable / disable state
        if (pushMessage.type != 2) {
            return;
        }
        DeviceStateMessage message = (DeviceStateMessage) pushMessage.data;
        if (message == null) {
            return;
        }
        // An enable message only turns scanning back on and shows no dialog.
        if (message.status) {
            PDAScanDrive.getInstance().setEnable(true);
            return;
        }
        PDAScanDrive.getInstance().setEnable(false);
        String stopMessage;
        // An empty or missing remark falls back to the built-in default text.
        if (TextUtils.isNotEmpty(message.remark)) {
            stopMessage = message.remark;
        } else {
            stopMessage = "设备已停用，请加钉钉群12345678或拨打000-00000000咨询详情";
        }
        long noUploadCount;
        // This count decides whether the dialog offers the upload button.
        noUploadCount = PDAUploadManager.getInstance().getNoUploadCount();
        // The dialog is attached to whichever activity is in front at this moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity())
                .setTitle("设备已停用")
                .setMessage(stopMessage)
                .setCancelable(false)
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin();
                    }
                });
        // With zero pending records only the logout button is shown; with one or more, upload is
        // also offered.
        if (noUploadCount > 0) {
            builder.setNegativeButton("上传数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the finish callback acts; the progress callbacks are left empty.
                    PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {

                        @Override
                        public void totalSizeChange(int total) {
                        }

                        @Override
                        public void uploadSizeChange(int uploadSize) {
                        }

                        @Override
                        public void failSizeChange(int fail, String reason) {
                        }

                        @Override
                        public void currentChange(int index) {
                        }

                        @Override
                        public void finish() {
                            ((SupportActivity) ActivityManager.getInstance().getCurrentActivity()).showToast("上传完毕");
                            // Logout follows only after the upload finishes, so pending data is
                            // sent before the session ends.
                            toLogin();
                        }
                    });
                }
            });
        }
        builder.create().show();
    }

    private void toLogin() {
        // Unregisters push first, then opens the login screen through ZRouter by its full class
        // name, and passes that same name to exitOther.
        JPush.unregister();
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.main.frame.login.LoginActivity").jump();
        ActivityManager.getInstance().exitOther("com.brivitro.pdaunity.module.main.frame.login.LoginActivity");
    }

}
