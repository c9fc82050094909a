/*
 * Carries the directory where compressed images are saved as timestamp-named JPEG files.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

public class ImageCompressConfig {

    public String outDir;

}
