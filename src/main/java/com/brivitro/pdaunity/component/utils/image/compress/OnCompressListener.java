/*
 * Receives a finished compression: the saved JPEG path, or the error that stopped it.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

public interface OnCompressListener {

    void onComplete(String tagFilePath);

    void onError(Throwable error);

}
