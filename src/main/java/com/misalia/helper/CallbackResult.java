package com.misalia.helper;

/**
 * Result of one reader operation, passed to the reader callbacks.
 */
public class CallbackResult {
    // Operation type, such as "type_read".
    private String mType;
    // Whether the operation succeeded.
    private boolean mSuccess;
    // Failure description, empty on success.
    private String mMessage;

    private CallbackResult(String type, boolean success, String message) {
        this.mType = type;
        this.mSuccess = success;
        this.mMessage = message;
    }

    public static CallbackResult createSuccessCallbackResult(String type) {
        return new CallbackResult(type, true, "");
    }

    public static CallbackResult createFailureCallbackResult(String type, String message) {
        return new CallbackResult(type, false, message);
    }

    public String getType() {
        return mType;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }
}
