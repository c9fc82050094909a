/*
 * Small file operations, namely existence check, recursive delete, copy, text write and Base64
 * read of images, that report failure as false or null after printing the exception. Copy and
 * write both create missing parent folders and overwrite an existing target, and the private close
 * helper releases streams while ignoring errors from closing.
 */
package com.brivitro.pdaunity.component.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * @desc 文件读写工具
 * 出错时只打印异常，不向调用方抛出。
 */
public class FileHelper {

    public static boolean fileIsExist(String path) {
        // Null or empty paths count as not existing, so new File is never handed a null.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件或目录（含目录下所有内容）
     */
    public static boolean delete(String path) {
        return delete(path, true);
    }

    /**
     * @param deleteSelf 为 false 时只清空目录内容，目录本身保留
     */
    public static boolean delete(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), deleteSelf);
    }

    /**
     * Depth-first: children are removed before their parent, since File.delete fails on a
     * non-empty folder.
     */
    private static boolean delete(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return false;
        }
        boolean result = true;
        // listFiles returns null for a plain file, so files go straight to their own deletion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= keeps going after a failure, so as much as possible is removed, and the
                // result is true only if every delete succeeded.
                result &= delete(child, true);
            }
        }
        if (deleteSelf) {
            result &= file.delete();
        }
        return result;
    }

    /**
     * 复制文件，目标目录不存在时先创建，目标已存在时覆盖
     */
    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // The source is opened first, so a missing src fails before dest is created or
            // truncated; opening dest truncates any existing file.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 以 UTF-8 写入文本，文件已存在时覆盖
     */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null content throws NullPointerException here, which the IOException catch does
            // not handle.
            out.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读出图片文件的 Base64 文本（无换行）。路径为空或读取失败返回 null。
     */
    public static String readImageForBase64(String path) {
        if (!fileIsExist(path)) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // The buffer is sized from the file length at this moment; if fewer bytes arrive, only
            // the first offset bytes are encoded.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            // read may return fewer bytes than requested, so the loop repeats until the buffer is
            // full or the stream ends.
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return Base64.encodeToString(data, 0, offset, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
