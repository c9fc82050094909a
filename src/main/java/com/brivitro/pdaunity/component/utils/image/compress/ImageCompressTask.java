/*
 * Runs ImageCompressEngine on an AsyncTask worker thread and hands the outcome to
 * OnCompressListener on the main thread. post stores the config and quality before execute because
 * doInBackground reads them; like any AsyncTask, an instance runs only once.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

import android.os.AsyncTask;

public class ImageCompressTask extends AsyncTask<String, Integer, ImageCompressTask.CompressResult> {

    private static final String TAG = "ImageCompressTask";
    private OnCompressListener mOnCompressListener;
    private ImageCompressConfig mConfig;
    private int ImageCompressQuality;

    public void post(ImageCompressConfig config, int ImageCompressQuality, String filPath, OnCompressListener onCompressListener) {
        this.mConfig = config;
        this.ImageCompressQuality = ImageCompressQuality;
        this.setOnCompressListener(onCompressListener);
        // As with any AsyncTask, execute must be called from the main thread.
        execute(filPath);
    }


    public void setOnCompressListener(OnCompressListener onCompressListener) {
        this.mOnCompressListener = onCompressListener;
    }

    @Override
    protected CompressResult doInBackground(String... strings) {
        String filePath = strings[0];
        CompressResult result = new CompressResult();
        try {
            ImageCompressEngine compressEngine = new ImageCompressEngine(mConfig, filePath);
            // code is set to 1 before compressing; if compress throws, the catch overwrites it
            // with 0.
            result.code = 0x01;
            result.path = compressEngine.compress(ImageCompressQuality);
        } catch (Exception e) {
            result.code = 0x00;
            result.throwable = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(CompressResult result) {
        // A null listener makes both outcomes silent.
        if (result.code == 0x01) {
            if (mOnCompressListener != null) {
                mOnCompressListener.onComplete(result.path);
            }
        } else {
            if (mOnCompressListener != null) {
                mOnCompressListener.onError(result.throwable);
            }
        }
    }


    /**
     * Result carrier: code 1 with path on success, code 0 with throwable on failure.
     */
    public class CompressResult {
        public int code;
        public String path;
        public Throwable throwable;
    }
}
