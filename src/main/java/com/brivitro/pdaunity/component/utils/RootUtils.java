/*
 * Reports the device as rooted when the build tags contain test-keys or an su file exists at any
 * of a fixed list of paths.
 */
package com.brivitro.pdaunity.component.utils;

import java.io.File;

/**
 * @desc 判断设备是否已 root
 */
public class RootUtils {

    /**
     * Paths are checked in this order and the first existing one returns true; existence alone
     * counts, nothing is executed.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    /**
     * 系统是测试签名（test-keys）或常见位置存在 su 文件时认为已 root
     */
    public static boolean isRoot() {
        String tags = android.os.Build.TAGS;
        // Build.TAGS can be null, so it is checked before contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
