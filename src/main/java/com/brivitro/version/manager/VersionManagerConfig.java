/*
 * Holds the version-update settings: an app key, where the downloaded APK is saved, whether it is
 * downloaded, installed and deleted automatically, whether a custom version is used, the download
 * manager title, whether the system download is used, and the strategy that supplies gray-release
 * conditions. The only constructor is private, so instances come from Builder, whose setters write
 * straight into one config object and return the builder for chaining. Only hasDev can still be
 * changed after build().
 */
package com.brivitro.version.manager;

import com.brivitro.version.manager.config.strategy.UpdateStrategy;

/**
 * 版本管理配置
 */
public class VersionManagerConfig {
    private String appKey;
    private String apkFileSavePath;
    private boolean hasNeedAutoInstall;
    private boolean hasNeedAutoDownload;
    private boolean installPackageAutoDelete;
    private boolean useCustomVersion;
    private String downloadManagerTitle;
    private boolean useSystemDownload;
    /**
     * Left null unless Builder.setUpdateStrategy is called.
     */
    private UpdateStrategy updateStrategy;
    /**
     * Builder never sets this; it stays false until setHasDev is called.
     */
    private boolean hasDev;

    /**
     * Private, so the nested Builder is the only way to create a config.
     */
    private VersionManagerConfig() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getApkFileSavePath() {
        return apkFileSavePath;
    }

    public boolean isHasNeedAutoInstall() {
        return hasNeedAutoInstall;
    }

    public boolean isHasNeedAutoDownload() {
        return hasNeedAutoDownload;
    }

    public boolean isInstallPackageAutoDelete() {
        return installPackageAutoDelete;
    }

    public boolean isUseCustomVersion() {
        return useCustomVersion;
    }

    public String getDownloadManagerTitle() {
        return downloadManagerTitle;
    }

    public boolean isUseSystemDownload() {
        return useSystemDownload;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public boolean isHasDev() {
        return hasDev;
    }

    public void setHasDev(boolean hasDev) {
        this.hasDev = hasDev;
    }

    public static class Builder {
        /**
         * The builder owns one instance from the start, and each setter changes that instance in
         * place; unset booleans stay false and unset references stay null.
         */
        private final VersionManagerConfig config = new VersionManagerConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setApkFileSavePath(String path) {
            config.apkFileSavePath = path;
            return this;
        }

        public Builder setHasNeedAutoInstall(boolean autoInstall) {
            config.hasNeedAutoInstall = autoInstall;
            return this;
        }

        public Builder setHasNeedAutoDownload(boolean autoDownload) {
            config.hasNeedAutoDownload = autoDownload;
            return this;
        }

        public Builder setInstallPackageAutoDelete(boolean autoDelete) {
            config.installPackageAutoDelete = autoDelete;
            return this;
        }

        public Builder setUseCustomVersion(boolean useCustomVersion) {
            config.useCustomVersion = useCustomVersion;
            return this;
        }

        public Builder setDownloadManagerTitle(String title) {
            config.downloadManagerTitle = title;
            return this;
        }

        public Builder setUseSystemDownload(boolean useSystemDownload) {
            config.useSystemDownload = useSystemDownload;
            return this;
        }

        public Builder setUpdateStrategy(UpdateStrategy strategy) {
            config.updateStrategy = strategy;
            return this;
        }

        /**
         * Returns that same instance, not a copy, so every build() call gives the same object and
         * a setter called afterwards still changes it.
         */
        public VersionManagerConfig build() {
            return config;
        }
    }
}
