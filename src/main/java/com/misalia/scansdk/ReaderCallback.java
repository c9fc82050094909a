package com.misalia.scansdk;

import com.misalia.helper.CallbackResult;
import com.misalia.helper.InventoryBuffer;
import com.misalia.helper.OperateTagBuffer;

import java.util.List;

/**
 * Reader callbacks.
 */
public interface ReaderCallback {
    /**
     * The port and power results are initialized.
     *
     * @param result Result of initialization.
     */
    void onInitPowerResult(boolean result);

    /**
     * Read tag callback.
     *
     * @param callbackResult The callback result.
     * @param dtList         List of tags read.
     */
    void readCallback(CallbackResult callbackResult, List<InventoryBuffer.InventoryTagMap> dtList);

    /**
     * Set callback.
     *
     * @param callbackResult The callback result.
     */
    void settingsCallback(CallbackResult callbackResult);

    /**
     * Write tag callback.
     *
     * @param callbackResult The callback result.
     * @param operateTagMap  Operating label.
     */
    void writeCallback(CallbackResult callbackResult, OperateTagBuffer.OperateTagMap operateTagMap);
}
