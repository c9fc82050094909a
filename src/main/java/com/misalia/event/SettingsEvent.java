package com.misalia.event;

import com.misalia.helper.CallbackResult;

/**
 * Settings callback event.
 */
public class SettingsEvent {
    // callback result.
    private CallbackResult mCallbackResult = null;

    /**
     * Settings callback.
     *
     * @param callbackResult The callback result.
     */
    public SettingsEvent(CallbackResult callbackResult) {
        // Stored as given with no null check, so getCallbackResult can return null and readers
        // must check it.
        this.mCallbackResult = callbackResult;
    }

    /**
     * Get callback result.
     *
     * @return Get callback result.
     */
    public CallbackResult getCallbackResult() {
        return mCallbackResult;
    }

    /** set callback result.
     *
     * @param callbackResult set callback result.
     */
    public void setCallbackResult(CallbackResult callbackResult) {
        this.mCallbackResult = callbackResult;
    }
}
