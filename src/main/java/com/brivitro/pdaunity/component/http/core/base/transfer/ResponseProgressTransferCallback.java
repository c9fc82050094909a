/*
 * Passes response progress straight to onResponseProgress on whatever thread reports it, with no
 * main-thread Handler like the request-side relay uses.
 */
package com.brivitro.pdaunity.component.http.core.base.transfer;

import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;
import com.brivitro.pdaunity.component.http.core.base.callback.ProgressResponseListener;

public class ResponseProgressTransferCallback implements ProgressResponseListener {

    private OnHttpCallBack callBack;

    public ResponseProgressTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        callBack.onResponseProgress(bytesRead, contentLength, done);
    }
}
