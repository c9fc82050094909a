/*
 * Resolves and creates the app's working folders under one root inside app-specific storage. init
 * must run before any getter, because every path is built from the root it stores; until then the
 * getters return paths starting with "null". Only the image cache path carries a trailing slash.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;

import java.io.File;

/**
 * @desc 文件中心：应用用到的各个目录
 * 根目录为应用外部存储目录（没有时用内部 files 目录）下的 zto/，init 时建好所有目录。
 * 返回的路径除图片缓存外都不以 "/" 结尾；图片缓存目录以 "/" 结尾，可直接拼接文件名。
 */
public class FileCenter {

    private static String mRootPath;

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        mRootPath = new File(base, "zto").getAbsolutePath();
        mkdirs(getDownloadPath());
        mkdirs(getExportPath());
        // mkdirs also creates missing parents, so the nested export folders do not depend on the
        // order of these calls.
        mkdirs(getExportBuiltinPath());
        mkdirs(getExportDeliveryPath());
        mkdirs(getImageCachePath());
    }

    private static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 安装包等下载文件 */
    public static String getDownloadPath() {
        return mRootPath + "/download";
    }

    /** 导出的数据库 */
    public static String getExportPath() {
        return mRootPath + "/export";
    }

    /** 导出的内置基础资料库 */
    public static String getExportBuiltinPath() {
        return mRootPath + "/export/builtin";
    }

    /** 到车交接导出的每日文本 */
    public static String getExportDeliveryPath() {
        return mRootPath + "/export/delivery";
    }

    /** 拍照、压缩图片与图片缓存 */
    public static String getImageCachePath() {
        return mRootPath + "/image/";
    }
}
