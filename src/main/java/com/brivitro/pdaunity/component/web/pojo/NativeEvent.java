package com.brivitro.pdaunity.component.web.pojo;

/**
 * Message from the page script or the debug screen to WebActivity: a MessageType code and its
 * payload.
 */
public class NativeEvent {

    private int type;
    private Object message;

    public NativeEvent(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NativeEvent{" +
                "type=" + type +
                ", message=" + message +
                '}';
    }
}
