/*
 * Hands a file download to the system DownloadManager, which saves it under the public Downloads
 * folder and shows progress and completion notifications.
 */
package com.brivitro.pdaunity.component.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * @desc 交给系统 DownloadManager 下载文件（如其他应用的安装包），存到公共下载目录，通知栏显示进度与完成
 */
public class DownloadManagerUtils {

    /**
     * @return 下载任务编号；url 为空或系统没有下载服务时为 -1
     */
    public static long download(Context context, String url, String fileName, String title, String description) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // Keeps the notification shown while downloading and after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The MIME type is always set to Android package, whatever fileName or url name.
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns at once; the returned id identifies this download in later
        // DownloadManager queries.
        return manager.enqueue(request);
    }
}
