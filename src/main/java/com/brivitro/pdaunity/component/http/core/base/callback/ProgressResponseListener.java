/*
 * Receives download progress: bytes read so far, total length and a completion flag.
 */
package com.brivitro.pdaunity.component.http.core.base.callback;

public interface ProgressResponseListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
