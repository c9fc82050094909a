/*
 * Listener for VersionManager's check and download events; downloadPrecent is downloadedSize times
 * 100 divided by actualSize.
 */
package com.brivitro.version.manager;

import com.brivitro.version.manager.model.UpdateInfo;

/**
 * 版本检查和下载的回调, 都在主线程
 */
public interface OnVersionUpdateListener {
    void onVersionUpdate(UpdateInfo updateInfo);

    void onVersionNotUpdate();

    void onVersionUpdateFail(Exception e);

    void onDownloadProgress(long actualSize, long downloadedSize, long downloadPrecent);

    void onDownloadFinish();

    void onDownloadFail(Exception e);
}
