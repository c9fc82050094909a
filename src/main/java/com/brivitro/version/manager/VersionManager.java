/*
 * Checks a version service for a newer build of this app, then downloads and installs its package,
 * reporting each stage to registered listeners on the main thread. checkVersion and download both
 * run on one single-thread executor, so they execute in submission order. checkVersion stores the
 * found UpdateInfo, which download reads, and a finished download sets the path that install
 * needs. init must run first, since every step uses the saved context and config.
 */
package com.brivitro.version.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.brivitro.version.manager.config.strategy.GrayUpdateStrategy;
import com.brivitro.version.manager.model.UpdateInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 版本管理: 向版本服务查询本应用(appKey)对本机灰度条件的最新版本, 比本机新则通知更新,
 * 下载安装包并安装. 版本服务地址取自系统属性 "version.manager.server" (开发环境
 * "version.manager.server.dev", 没有时同正式), 都没有时用应用的主机设置 "pdaunity.host".
 */
public class VersionManager {
    public static final String SERVER_PROPERTY = "version.manager.server";
    public static final String SERVER_PROPERTY_DEV = "version.manager.server.dev";
    /** 应用的主机设置, 没有单独配置版本服务时用它 */
    public static final String HOST_PROPERTY = "pdaunity.host";

    private static VersionManager sInstance;

    /**
     * Copy-on-write lets listeners be added or removed while post iterates over them on the main
     * thread.
     */
    private final List<OnVersionUpdateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * One worker thread, so a download queued from checkVersion starts only after that check
     * finishes.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private VersionManagerConfig mConfig;
    private UpdateInfo mUpdateInfo;
    /**
     * volatile so that a cancel from the caller's thread is seen by the download loop.
     */
    private volatile boolean mCancelDownload;
    private String mDownloadPath;

    public static synchronized VersionManager getInstance() {
        if (sInstance == null) {
            sInstance = new VersionManager();
        }
        return sInstance;
    }

    public void init(Context context, VersionManagerConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        // 已安装过的安装包在下次启动时删除
        if (config.isInstallPackageAutoDelete() && config.getApkFileSavePath() != null) {
            // listFiles returns null for a missing directory; every .apk there is deleted,
            // whatever its version.
            File[] files = new File(config.getApkFileSavePath()).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".apk")) {
                        f.delete();
                    }
                }
            }
        }
    }

    public void addOnVersionUpdateListener(OnVersionUpdateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnVersionUpdateListener(OnVersionUpdateListener listener) {
        mListeners.remove(listener);
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    /**
     * 检查新版本, 结果回调 onVersionUpdate / onVersionNotUpdate / onVersionUpdateFail
     */
    public void checkVersion() {
        mExecutor.execute(() -> {
            try {
                UpdateInfo info = query();
                // Only a strictly higher versionCode counts: local 12 with server 12 reports
                // onVersionNotUpdate, as does a null reply.
                if (info != null && info.getVersionCode() > localVersionCode()) {
                    mUpdateInfo = info;
                    post(l -> l.onVersionUpdate(info));
                    if (mConfig.isHasNeedAutoDownload()) {
                        download();
                    }
                } else {
                    post(OnVersionUpdateListener::onVersionNotUpdate);
                }
            } catch (Exception e) {
                // Network errors, non-200 replies, missing server configuration and package lookup
                // errors all end here.
                post(l -> l.onVersionUpdateFail(e));
            }
        });
    }

    private UpdateInfo query() throws Exception {
        // Values are URL-encoded, so an appKey of "a b" is sent as a+b; the gray strategy's
        // entries are appended as extra query pairs.
        StringBuilder url = new StringBuilder(server()).append("version/check?appKey=")
                .append(encode(mConfig.getAppKey()))
                .append("&versionCode=").append(localVersionCode());
        if (mConfig.getUpdateStrategy() != null) {
            GrayUpdateStrategy gray = mConfig.getUpdateStrategy().installGrayUpdateStrategy();
            for (Map.Entry<String, String> e : gray.getValues().entrySet()) {
                url.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            // getResponseCode performs the request; any status but 200 is raised as IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("版本服务返回 " + connection.getResponseCode());
            }
            JSONObject json = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
            // A reply without versionCode means no update; the other fields default to empty
            // strings or false when absent.
            if (!json.has("versionCode")) {
                return null;
            }
            return new UpdateInfo(json.getInt("versionCode"), json.optString("versionName"), json.optString("content"),
                    json.optBoolean("forceUpdate"), json.optString("downloadUrl"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 下载新版本安装包到配置的目录, 回调进度, 完成或失败
     */
    public void download() {
        // Snapshot of the last found update; calling this before a successful check reports
        // onDownloadFail without touching the network.
        final UpdateInfo info = mUpdateInfo;
        if (info == null) {
            post(l -> l.onDownloadFail(new IllegalStateException("没有可下载的新版本")));
            return;
        }
        // Reset before queuing so an earlier cancel does not stop this download.
        mCancelDownload = false;
        mExecutor.execute(() -> {
            // Named appKey_versionName.apk, e.g. appKey pda and version 2.1 give pda_2.1.apk.
            File file = new File(mConfig.getApkFileSavePath(), mConfig.getAppKey() + "_" + info.getVersionName() + ".apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("下载返回 " + connection.getResponseCode());
                    }
                    // -1 when the server sends no length; progress then uses the bytes so far as
                    // the total.
                    long total = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            // Cancel is checked once per chunk read, so it takes effect at the
                            // next buffer.
                            if (mCancelDownload) {
                                throw new IOException("下载已取消");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            final long size = done;
                            final long actual = total > 0 ? total : done;
                            // Percent is size*100/actual: 250 of 1000 bytes gives 25; with an
                            // unknown length it stays at 100.
                            post(l -> l.onDownloadProgress(actual, size, size * 100 / actual));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                // The path is set only after the whole body was written and the connection closed.
                mDownloadPath = file.getPath();
                post(OnVersionUpdateListener::onDownloadFinish);
                if (mConfig.isHasNeedAutoInstall()) {
                    install();
                }
            } catch (Exception e) {
                // Any failure in the try, including one from the automatic install, deletes the
                // file; a cancel is not reported as a failure.
                file.delete();
                if (!mCancelDownload) {
                    post(l -> l.onDownloadFail(e));
                }
            }
        });
    }

    public void cancelDownload() {
        mCancelDownload = true;
    }

    /**
     * 打开系统安装界面安装已下载的安装包
     */
    public void install() {
        // Nothing happens until a download has finished.
        if (mDownloadPath == null) {
            return;
        }
        File file = new File(mDownloadPath);
        // From Android N a FileProvider content URI is used, since file URIs exposed to other apps
        // are rejected there.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, "com.brivitro.pdaunity.fileProvider", file) : Uri.fromFile(file);
        // NEW_TASK is needed to start from the application context, and the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    private String server() {
        // Lookup order is the dev or normal property as configured, then the normal one, then the
        // host setting; blank values count as missing.
        String url = System.getProperty(mConfig.isHasDev() ? SERVER_PROPERTY_DEV : SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = System.getProperty(SERVER_PROPERTY);
        }
        if (url == null || url.trim().isEmpty()) {
            url = System.getProperty(HOST_PROPERTY);
        }
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalStateException("没有配置版本服务地址 " + SERVER_PROPERTY);
        }
        url = url.trim();
        // A trailing slash is ensured so that version/check joins cleanly.
        return url.endsWith("/") ? url : url + "/";
    }

    @SuppressWarnings("deprecation")
    private int localVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        return pi.versionCode;
    }

    private interface Event {
        void on(OnVersionUpdateListener listener);
    }

    private void post(Event event) {
        // One main-thread message per event; listeners are read when it runs, so one added just
        // after posting still receives it.
        mMainHandler.post(() -> {
            for (OnVersionUpdateListener l : mListeners) {
                event.on(l);
            }
        });
    }

    private static String encode(String s) throws IOException {
        // Null becomes an empty value instead of an exception.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
