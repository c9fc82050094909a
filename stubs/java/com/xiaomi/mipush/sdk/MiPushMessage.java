/* Stand-in for the Xiaomi push SDK's MiPushMessage (no registry serves mipush): the fields the app reads. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only the constructor's four fields get values; alias, user account, category, notifyId and
 * notifyType stay null or 0, unlike SDK-delivered messages.
 */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String description;
    private String content;
    private String alias;
    private String userAccount;
    private String category;
    private int notifyId;
    private int notifyType;

    public MiPushMessage(String messageId, String title, String description, String content) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getCategory() {
        return category;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", content=" + content + "}";
    }
}
