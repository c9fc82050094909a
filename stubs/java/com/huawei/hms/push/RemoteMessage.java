/* Stand-in for the Huawei HMS push SDK's RemoteMessage (no registry serves HMS): the getters the app calls. */
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike HMS, which reports the delivered message's values: getFrom is fixed "hms", getTo and
 * getToken null, getTtl 0, getSentTime construction time.
 */
public class RemoteMessage {
    private final String messageId;
    private final String data;
    private final long sentTime = System.currentTimeMillis();

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(data);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public String getFrom() {
        return "hms";
    }

    public String getTo() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getMessageType() {
        return null;
    }

    public int getTtl() {
        return 0;
    }

    public String getToken() {
        return null;
    }
}
