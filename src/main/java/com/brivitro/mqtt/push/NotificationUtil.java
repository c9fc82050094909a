/*
 * Builds and posts a system notification for a pushed message. On Android O and later, the channel
 * chosen from the message's sound name supplies the sound; on older versions the builder sets
 * sound and vibration itself. Tapping the notification sends a broadcast carrying the message back
 * to MqttMessageReceiver. The notification id and the PendingIntent request code both come from
 * createId, so a message id that yields the same number replaces both.
 */
package com.brivitro.mqtt.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.bean.NotifyChannel;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;

import java.util.HashMap;

public class NotificationUtil {

    /**
     * 设置通知
     */
    public static void setNotification(Context context, NotificationMessage notificationMessage) {
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        try {
            // From O on, per-notification sound settings give way to the channel, so the sound
            // name is only used to pick the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new NotificationCompat.Builder(context,
                        getChannelId(context, notificationMessage.getSound()))
                        .setContentTitle(notificationMessage.getNotificationTitle())
                        .setContentText(notificationMessage.getNotificationContent())
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(NotificationUtil.getAppIcon(context, context.getPackageName()))
                        .setAutoCancel(true)
                        .setContentIntent(createPendingIntent(context, notificationMessage))
                        .build();
                // Posting under an id already in use replaces that notification instead of adding
                // a second one.
                manager.notify(createId(notificationMessage.getMsgId()), notification);
            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setSmallIcon(NotificationUtil.getAppIcon(context, context.getPackageName()))
                        .setContentTitle(notificationMessage.getNotificationTitle())
                        .setContentText(notificationMessage.getNotificationContent()).setAutoCancel(true);
                // A null, empty or "default" sound falls back to the system sound and vibration.
                if (TextUtils.isEmpty(notificationMessage.getSound()) || notificationMessage.getSound().equals("default")) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                } else {
                    // The raw resource id is put into an android.resource URI. If no raw resource
                    // has that name, getIdentifier returns 0 and the URI ends in "/0".
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + getRaw(context, notificationMessage.getSound()));
                    notificationBuilder.setSound(uri);

                    // Each channel whose rawId matches the sound's raw id sets the vibration
                    // pattern, so when several match, the last one wins.
                    for (NotifyChannel channel : PushManager.getInstance().getNotifyChannels()) {
                        if (getRaw(context, notificationMessage.getSound()) == channel.rawId) {
                            notificationBuilder.setVibrate(channel.vibrationPattern);
                        }
                    }
                }
                notificationBuilder.setContentIntent(createPendingIntent(context, notificationMessage));

                manager.notify(createId(notificationMessage.getMsgId()), notificationBuilder.build());
            }
        } catch (Throwable t) {
            // Any failure, such as a null message field or a null manager, is printed and
            // swallowed, and nothing is posted.
            t.printStackTrace();
        }
    }

    private static PendingIntent createPendingIntent(Context context, NotificationMessage notificationMessage) {
        Intent intent = new Intent(context, MqttMessageReceiver.class);
        intent.setAction("onNotifyMessageOpened");
        intent.putExtra("notifyMsg", notificationMessage);
        // The request code follows the notification id, so each notification keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT swaps its extra only when that id is reused.
        return PendingIntent.getBroadcast(context, createId(notificationMessage.getMsgId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns 0 when the package is not found, which leaves the builder with no usable small icon.
     */
    public static int getAppIcon(Context context, String packageName) {
        int icon = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai != null) {
                icon = ai.icon;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Takes the last eight characters of the message id as a decimal int, for example
     * "msg1234567890" gives 34567890. Eight digits always fit in an int. A null id, an id shorter
     * than eight characters or a non-numeric tail throws, and the id then falls back to the
     * current millis modulo Integer.MAX_VALUE, which is non-negative.
     */
    private static int createId(String msgId) {
        try {
            return Integer.parseInt(msgId.substring(msgId.length() - 8));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    /**
     * Looks up the channel by raw resource id. A missing map, a missing key or an empty value
     * gives the fixed "zpush" channel, and so does an unknown sound name, whose id is 0.
     */
    private static String getChannelId(Context context, String audioName) {
        int id = getRaw(context, audioName);

        HashMap<Integer, String> idMap = PushManager.getInstance().getChannelMap();
        if (idMap != null && idMap.containsKey(id) && !TextUtils.isEmpty(idMap.get(id))) {
            return idMap.get(id);
        } else {
            return "zpush";
        }
    }

    /**
     * Returns 0 when the package has no raw resource with this name.
     */
    private static int getRaw(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
