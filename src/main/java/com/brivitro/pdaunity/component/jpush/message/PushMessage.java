package com.brivitro.pdaunity.component.jpush.message;

public class PushMessage<T> {

    /**
     * Kind of push message; determines the payload type of {@link #data}.
     */
    public int type;
    /**
     * Callers cast this according to type; type 2 is read as a DeviceStateMessage.
     */
    public T data;
}
