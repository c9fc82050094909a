/*
 * Streams a file as a multipart form request body while reporting upload progress. writeTo wraps
 * the file source in a counting ForwardingSource, and each chunk that OkHttp pulls updates a
 * running byte count that is passed to the listener. The reported total is the cached
 * contentLength field, so it is only the real file size once contentLength() has run before
 * writeTo.
 */
package com.brivitro.pdaunity.component.http.core.base.utils;

import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;
import com.brivitro.pdaunity.component.http.core.base.callback.ProgressRequestListener;
import com.brivitro.pdaunity.component.http.core.base.transfer.RequestProgressTransferCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private final ProgressRequestListener progressListener;
    private final File file;
    private final MediaType contentType = MultipartBody.FORM;
    /**
     * -1 marks the length as not yet read from the file.
     */
    private long contentLength = -1L;

    public ProgressRequestBody(File file, ProgressRequestListener progressListener) {
        this.file = file;
        this.progressListener = progressListener;
    }

    public ProgressRequestBody(File file, OnHttpCallBack progressListener) {
        this.file = file;
        // Wraps a plain HTTP callback so it can receive the same onProgress calls as a
        // ProgressRequestListener.
        this.progressListener = new RequestProgressTransferCallback(progressListener);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        long size = contentLength;
        if (size != -1L) {
            return size;
        }
        // Caches the file size so repeated calls do not stat the file again, and so the progress
        // reporter can use it as the total.
        return contentLength = file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            // Wrapping the source here is what produces progress events as sink.writeAll drains it
            // chunk by chunk.
            source = source(Okio.source(file));
            sink.writeAll(source);
        } finally {
            // Closes the file source even when writing to the network fails part way.
            Util.closeQuietly(source);
        }
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesReadLength = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                if (bytesRead != -1L) {
                    bytesReadLength += bytesRead;
                    // For a 3000-byte file read as 2048 then 952 bytes, this reports (2048, 3000,
                    // false) and then (3000, 3000, true). If contentLength() was never called, the
                    // total is -1 and done never becomes true.
                    progress(bytesReadLength, contentLength, bytesReadLength == contentLength);
                }
                return bytesRead;
            }
        };
    }

    private void progress(long currentBytesCount, long totalBytesCount, boolean done) {
        if (progressListener != null) {
            progressListener.onProgress(currentBytesCount, totalBytesCount, done);
        }
    }

}
