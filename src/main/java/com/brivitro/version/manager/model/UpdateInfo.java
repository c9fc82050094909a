/*
 * Carries the server's latest version: its numeric code, display name, release notes, whether the
 * update is forced, and the download URL. All five are set once by the constructor, and the class
 * offers getters only.
 */
package com.brivitro.version.manager.model;

/**
 * 服务端的最新版本
 */
public class UpdateInfo {
    private int versionCode;
    private String versionName;
    private String content;
    private boolean forceUpdate;
    private String downloadUrl;

    /**
     * Values are stored as given with no checks, so a null name, content or URL is passed straight
     * through.
     */
    public UpdateInfo(int versionCode, String versionName, String content, boolean forceUpdate, String downloadUrl) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.content = content;
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
