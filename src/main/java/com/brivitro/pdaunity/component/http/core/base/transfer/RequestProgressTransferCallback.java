/*
 * Relays upload progress to OnHttpCallBack on the main thread. onProgress can run on any thread,
 * so it packs its three values into a RequestProgressModel and sends it as a Message to a Handler
 * bound to the main Looper, which unpacks it and calls onRequestProgress.
 */
package com.brivitro.pdaunity.component.http.core.base.transfer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;
import com.brivitro.pdaunity.component.http.core.base.callback.ProgressRequestListener;

@SuppressLint("HandlerLeak")
public class RequestProgressTransferCallback implements ProgressRequestListener {

    private OnHttpCallBack callBack;

    public RequestProgressTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
        RequestProgressModel requestProgressModel = new RequestProgressModel(bytesWritten, contentLength, done);

        Message message = new Message();
        message.obj = requestProgressModel;
        mHandler.sendMessage(message);
    }

    private class RequestProgressModel {
        public RequestProgressModel(long writeSize, long totalSize, boolean done) {
            this.writeSize = writeSize;
            this.totalSize = totalSize;
            this.done = done;
        }

        long writeSize;
        long totalSize;
        boolean done;
    }

    /**
     * Overriding dispatchMessage rather than handleMessage treats every message sent here as a
     * progress model; the field is set during construction, so it exists before onProgress can
     * run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            RequestProgressModel model = (RequestProgressModel) msg.obj;
            callBack.onRequestProgress(model.writeSize, model.totalSize, model.done);
        }
    };
}
