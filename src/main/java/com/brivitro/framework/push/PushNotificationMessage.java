/*
 * Carries one push message, with fields for content, display options, channel and routing data. It
 * can be written to and rebuilt from a Parcel so it can be passed between Android components. The
 * constants name the string codes for the delivering channel and for the message type, and
 * getPushBrand reads the channel code back out of the JSON extras.
 */
package com.brivitro.framework.push;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationMessage implements Parcelable {
    //没有自定义通道时的default通道
    public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "zpush";
    /**
     * These codes are expected in the legoChannel key of notificationExtras. getPushBrand has no
     * case for BRAND_JPUSH or BRAND_MQTT, so both fall through to its default.
     */
    public static final String BRAND_JPUSH = "1";
    public static final String BRAND_HUAWEI = "2";
    public static final String BRAND_XIAOMI = "3";
    public static final String BRAND_OPPO = "4";
    public static final String BRAND_VIVO = "5";
    public static final String BRAND_MQTT = "6";
    //消息类型:  1 - 消息到达 ， 2 - 透传, 3 - 消息点击
    public static final String TYPE_MESSAGE_ARRIVED = "1";
    public static final String TYPE_PASS_THROUGH_MESSAGE = "2";
    public static final String TYPE_MESSAGE_OPENED = "3";

    // 消息Id
    public String msgId;
    /**
     * Not written to or read from the Parcel, so it is null on any copy rebuilt through CREATOR;
     * toString still prints it.
     */
    public Context context;
    // 消息内容
    public String notificationContent;
    // 消息的标题
    public String notificationTitle;
    // 消息的小图标
    public String notificationSmallIcon;
    // 消息的大图标
    public String notificationLargeIcon;
    // 透传字段, JSON格式
    public String notificationExtras;
    // 通知栏样式builderId
    public int notificationBuilderId;
    // 大文本内容
    public String notificationBigText;
    // 大图路径
    public String notificationBigPicPath;
    // Inbox内容
    public String notificationInbox;
    // 消息优先级
    public int notificationPriority;
    // 通知分类
    public String notificationCategory;
    // 通知ID，可以通过该 ID 取消通知
    public int notificationId;
    // 消息类型: 1 - 消息到达 ， 2 - 透传, 3 - 消息点击
    public int notificationType;
    // 通知通道id
    public String notificationChannelId;
    // 消息跳转的网页地址或固定页面路径地址
    public String webPagePath;
    // 消息的具体描述
    public String description;
    // 用户账号
    public String userAccount;
    // 别名
    public String alias;

    /**
     * Fields start as null and 0, and callers fill the public fields directly.
     */
    public PushNotificationMessage() {
    }

    /**
     * Parses notificationExtras as JSON and maps the legoChannel code to a lowercase vendor name;
     * a missing key yields the empty string and falls through. Null extras, malformed JSON and any
     * other code all return "mqtt"; for example, BRAND_JPUSH "1" returns "mqtt".
     */
    public String getPushBrand() {
        if (notificationExtras != null) {
            try {
                JSONObject extras = new JSONObject(notificationExtras);
                String channelId = extras.optString("legoChannel", "");
                switch (channelId) {
                    case PushNotificationMessage.BRAND_HUAWEI:
                        return "huawei";
                    case PushNotificationMessage.BRAND_XIAOMI:
                        return "xiaomi";
                    case PushNotificationMessage.BRAND_OPPO:
                        return "oppo";
                    case PushNotificationMessage.BRAND_VIVO:
                        return "vivo";
                }
            } catch (JSONException e) {
                // Parse errors are printed, and the method still returns the fallback.
                e.printStackTrace();
            }
        }
        return "mqtt";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both methods, or values shift into the wrong fields.
     */
    protected PushNotificationMessage(Parcel in) {
        msgId = in.readString();
        notificationContent = in.readString();
        notificationTitle = in.readString();
        notificationSmallIcon = in.readString();
        notificationLargeIcon = in.readString();
        notificationExtras = in.readString();
        notificationBuilderId = in.readInt();
        notificationBigText = in.readString();
        notificationBigPicPath = in.readString();
        notificationInbox = in.readString();
        notificationPriority = in.readInt();
        notificationCategory = in.readString();
        notificationId = in.readInt();
        notificationType = in.readInt();
        notificationChannelId = in.readString();
        webPagePath = in.readString();
        description = in.readString();
        userAccount = in.readString();
        alias = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(notificationContent);
        dest.writeString(notificationTitle);
        dest.writeString(notificationSmallIcon);
        dest.writeString(notificationLargeIcon);
        dest.writeString(notificationExtras);
        // Ints and strings are interleaved here, so an order mismatch would read an int slot as a
        // string and corrupt everything after it.
        dest.writeInt(notificationBuilderId);
        dest.writeString(notificationBigText);
        dest.writeString(notificationBigPicPath);
        dest.writeString(notificationInbox);
        dest.writeInt(notificationPriority);
        dest.writeString(notificationCategory);
        dest.writeInt(notificationId);
        dest.writeInt(notificationType);
        dest.writeString(notificationChannelId);
        dest.writeString(webPagePath);
        dest.writeString(description);
        dest.writeString(userAccount);
        dest.writeString(alias);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this factory to rebuild instances; it uses the protected Parcel
     * constructor above.
     */
    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including context, which the Parcel form does not carry.
        return "PushNotificationMessage{" +
                "msgId='" + msgId + '\'' +
                ", context=" + context +
                ", notificationContent='" + notificationContent + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationSmallIcon='" + notificationSmallIcon + '\'' +
                ", notificationLargeIcon='" + notificationLargeIcon + '\'' +
                ", notificationExtras='" + notificationExtras + '\'' +
                ", notificationBuilderId=" + notificationBuilderId +
                ", notificationBigText='" + notificationBigText + '\'' +
                ", notificationBigPicPath='" + notificationBigPicPath + '\'' +
                ", notificationInbox='" + notificationInbox + '\'' +
                ", notificationPriority=" + notificationPriority +
                ", notificationCategory='" + notificationCategory + '\'' +
                ", notificationId=" + notificationId +
                ", notificationType=" + notificationType +
                ", notificationChannelId='" + notificationChannelId + '\'' +
                ", webPagePath='" + webPagePath + '\'' +
                ", description='" + description + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
