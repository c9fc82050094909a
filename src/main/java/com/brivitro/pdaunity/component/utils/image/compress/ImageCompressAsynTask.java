/*
 * Runs a compression at quality 50 on the calling thread and blocks until the file is saved.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

public class ImageCompressAsynTask {


    public String post(ImageCompressConfig config, String filePath) {
        return execute(config, filePath);
    }

    public String execute(ImageCompressConfig config, String filePath) {
        try {
            return new ImageCompressEngine(config, filePath).compress();
        } catch (Exception e) {
            // Every failure becomes this one exception, without the original as its cause.
            throw new IllegalArgumentException("Image compress error.");
        }
    }
}
