/*
 * Writes a bitmap to a JPEG file, creating the parent folder when needed, and asks the media
 * scanner to index the result.
 */
package com.brivitro.pdaunity.component.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @desc 图片保存
 */
public class BitmapUtils {

    /**
     * 以 JPEG 保存图片，quality 为 0-100；保存后通知媒体库扫描该文件。目录不存在时先创建。
     *
     * @return 是否保存成功
     */
    public static boolean saveJPGE_After(Context context, Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the bitmap could not be encoded; that value becomes the
            // method's result.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            // Sent whether or not compress succeeded, once the stream has been flushed, so the
            // scanner sees the file as written.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Closing in finally releases the file on both success and IOException; errors
                    // from close itself are ignored.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
