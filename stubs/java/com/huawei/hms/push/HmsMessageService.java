/*
 * Stand-in for the Huawei HMS push SDK's HmsMessageService (no registry serves HMS): the service
 * the SDK hands tokens and messages to. deliver() is the stand-in's push channel: it hands a
 * message to the app's service declared for MESSAGING_EVENT, as the SDK would.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final String MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    /** Hands a message to the app's HmsMessageService; false when the app declares none. */
    public static boolean deliver(Context context, RemoteMessage message) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        try {
            HmsMessageService service = (HmsMessageService) Class.forName(services.get(0).serviceInfo.name).newInstance();
            service.onMessageReceived(message);
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
