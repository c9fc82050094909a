package com.misalia.event;

import com.misalia.helper.CallbackResult;
import com.misalia.helper.OperateTagBuffer;

/**
 * Write tag callback event.
 */
public class WriteTagEvent {
    // callback result.
    private CallbackResult mCallbackResult = null;
    // Operating label.
    private OperateTagBuffer.OperateTagMap mOperateTagMap = null;

    /**
     * Write tag callback.
     *
     * @param callbackResult The callback result.
     * @param operateTagMap  Operating label.
     */
    public WriteTagEvent(CallbackResult callbackResult, OperateTagBuffer.OperateTagMap operateTagMap) {
        // Both references are stored as given, not copied, so later changes to these objects show
        // through the event.
        this.mCallbackResult = callbackResult;
        this.mOperateTagMap = operateTagMap;
    }

    /**
     * get callback result.
     *
     * @return The callback result.
     */
    public CallbackResult getCallbackResult() {
        return mCallbackResult;
    }

    /**
     * set callback result.
     *
     * @param callbackResult callback result.
     */
    public void setCallbackResult(CallbackResult callbackResult) {
        this.mCallbackResult = callbackResult;
    }

    /**
     * get the operated tag.
     *
     * @return Operating label.
     */
    public OperateTagBuffer.OperateTagMap getOperateTagMap() {
        return mOperateTagMap;
    }

    /**
     * set the operated tag.
     *
     * @param operateTagMap Operating label.
     */
    public void setOperateTagMap(OperateTagBuffer.OperateTagMap operateTagMap) {
        // Replaced independently of the callback result; nothing keeps the two fields consistent
        // with each other.
        this.mOperateTagMap = operateTagMap;
    }
}
