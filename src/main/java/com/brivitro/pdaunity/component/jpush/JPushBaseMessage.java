/*
 * Wraps a received push in an envelope holding its kind, the time it was handled and the raw
 * payload object of type T.
 */
package com.brivitro.pdaunity.component.jpush;

public class JPushBaseMessage<T> {
    /**
     * Each kind carries a numeric code and a text name: 1 for a notification and 10 for a custom
     * message.
     */
    public enum Type {
        //通知
        NOTIFY(1, "通知"),
        //自定义消息
        CUSTOM(10, "自定义消息");

        public int type;
        public String name;

        Type(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public Type type;
    public long time;
    public T message;
}
