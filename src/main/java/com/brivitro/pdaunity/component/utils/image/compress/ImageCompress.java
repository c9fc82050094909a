/*
 * Holds one shared ImageCompressConfig and starts compressions with it: post runs in the
 * background and reports through OnCompressListener, while async runs on the calling thread and
 * returns the saved path. init must be called first, since each engine reads outDir from this
 * config.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

/**
 * @desc 图像压缩
 */
public class ImageCompress {

    private static ImageCompress instance;

    private ImageCompressConfig mConfig;

    public static ImageCompress getInstance() {
        if (instance == null) {
            instance = new ImageCompress();
        }
        return instance;
    }


    public void init(ImageCompressConfig config) {
        this.mConfig = config;
    }

    public ImageCompressConfig getConfig() {
        return mConfig;
    }

    public void post(String filePath, int quality, OnCompressListener onCompressListener) {
        // An AsyncTask can execute only once, so a new task is created per call.
        new ImageCompressTask().post(mConfig, quality, filePath, onCompressListener);
    }

    public String async(String filePath) {
        return new ImageCompressAsynTask().post(mConfig, filePath);
    }


    public static class Builder {
        private final ImageCompressConfig config;

        public Builder() {
            this.config = new ImageCompressConfig();
        }

        /**
         * 设置存储路径
         *
         * @param directory
         * @return
         */
        public Builder setOutDir(String directory) {
            config.outDir = directory;
            return this;
        }

        /**
         * Returns the same config object each time, so later setOutDir calls also change configs
         * already built.
         */
        public ImageCompressConfig build() {
            return config;
        }
    }

}
