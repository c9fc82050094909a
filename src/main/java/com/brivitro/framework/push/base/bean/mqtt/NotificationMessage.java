/*
 * Parcelable value object for one message, so it can travel in intents and bundles. The parcel
 * constructor and writeToParcel must handle the seven fields in the same order, six strings and
 * then the int, and CREATOR rebuilds instances from that layout.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * mqtt下发的消息. legoType: 1-通知并回调到达, 2-透传, 3-仅通知
 */
public class NotificationMessage implements Parcelable {
    private String msgId;
    private String brandTraceId;
    private String notificationTitle;
    private String notificationContent;
    private String data;
    private String sound;
    /**
     * Not validated: any int, including 0 from an unset field, is stored and parcelled unchanged.
     */
    private int legoType;

    /**
     * Lets the object be built empty and filled through the setters.
     */
    public NotificationMessage() {
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping two string reads, such as data and sound,
     * would silently exchange their values.
     */
    protected NotificationMessage(Parcel in) {
        msgId = in.readString();
        brandTraceId = in.readString();
        notificationTitle = in.readString();
        notificationContent = in.readString();
        data = in.readString();
        sound = in.readString();
        legoType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(brandTraceId);
        dest.writeString(notificationTitle);
        dest.writeString(notificationContent);
        dest.writeString(data);
        dest.writeString(sound);
        // The int goes last; a new field must be appended at the same position both here and in
        // the parcel constructor.
        dest.writeInt(legoType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new NotificationMessage[size];
        }
    };

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBrandTraceId() {
        return brandTraceId;
    }

    public void setBrandTraceId(String brandTraceId) {
        this.brandTraceId = brandTraceId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getLegoType() {
        return legoType;
    }

    public void setLegoType(int legoType) {
        this.legoType = legoType;
    }
}
