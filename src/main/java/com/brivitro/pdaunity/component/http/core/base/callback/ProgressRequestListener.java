/*
 * Receives upload progress: bytes written so far, total length and a completion flag.
 */
package com.brivitro.pdaunity.component.http.core.base.callback;

public interface ProgressRequestListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
