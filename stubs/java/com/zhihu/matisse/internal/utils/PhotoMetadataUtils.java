// Stand-in for the Matisse media picker (not served on Maven Central): size in megabytes.
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {

    public static float getSizeInMB(long sizeInBytes) {
        return sizeInBytes / 1024f / 1024f;
    }
}
