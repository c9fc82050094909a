/*
 * Downloads a file over HTTP into the download folder and can resume a partial download. Bytes are
 * written to "temp_<name>", and the request asks for a range that starts at the temp file's
 * current length. Once the stream ends, the temp file is renamed to the plain name. Each in-flight
 * Call is kept in a map keyed by URL so that pauseDownload and cancelAllTask can cancel it. The
 * entry is removed when the call fails or finishes. The listener receives percent progress, the
 * saved path or a failure message. The static file helpers share one lock.
 */
package com.brivitro.pdaunity.component.support.download;

import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloadManager {

    private static ApkDownloadManager instance;

    /**
     * Zero-length array used only as the monitor shared by deleteFile, deleteAllFile and
     * fileRename.
     */
    private static final byte[] gSyncCode = new byte[0];

    private OkHttpClient okHttpClient;
    /**
     * Maps URL to its pending Call; starting the same URL twice replaces the earlier entry.
     */
    private HashMap<String, Call> downCalls;
    String saveFolder;

    private ApkDownloadManager() {
        this.saveFolder = FileCenter.getDownloadPath();
        okHttpClient = new OkHttpClient();
        downCalls = new HashMap<>();
    }

    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    public void download(final String url, final DownloadListener downloadListener) {
        // The name is the text after the last '/', so "a/b/app.apk" gives "app.apk". A URL ending
        // in '/' gives an empty name, which is reported as a failure without sending any request.
        String fileName = getNameFromUrl(url);
        if (!isValidFileName(fileName)) {
            downloadListener.onDownloadFailed("invalid file name: " + fileName);
            return;
        }
        //File.separator linux或OX是“/”,windows上为“\”
        final String tempPath = saveFolder + File.separator + "temp_" + fileName;
        final String savePath = saveFolder + File.separator + fileName;

        File file = new File(tempPath);
        // length() is 0 when no temp file exists, so a fresh download asks for "bytes=0-". A
        // leftover 1000-byte temp file asks for "bytes=1000-".
        long position = file.length();
        String rangeParam = String.format(Locale.CHINESE, "bytes=%d-", position);

        Request request = new Request.Builder()
                .header("range", rangeParam)
                .url(url)
                .build();

        Call call = okHttpClient.newCall(request);
        // The call is registered before it is enqueued so that pauseDownload can find it.
        downCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.onDownloadFailed(e.getMessage());
                downCalls.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = new File(tempPath);
                byte[] buf = new byte[2048];
                InputStream is = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    //删除安装文件
                    deleteFile(savePath);

                    is = response.body().byteStream();
                    // A non-2xx reply goes to the catch block, so the listener gets a message such
                    // as "HTTP 404" and the temp file is kept.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    //服务器未按range续传(非206)时返回的是完整文件，从头写入
                    long pos = response.code() == 206 ? file.length() : 0;
                    // The total counts bytes already on disk. For example, 1000 existing bytes
                    // plus a 4000-byte reply gives 5000, so progress starts at 20%.
                    long allLength = response.body().contentLength() + pos;

                    randomAccessFile = new RandomAccessFile(file, "rw");
                    randomAccessFile.seek(pos);
                    long total = pos;
                    int len = 0;

                    while ((len = is.read(buf)) != -1) {
                        randomAccessFile.write(buf, 0, len);
                        total += len;
                        // For example, 2500 written of 5000 gives 0.5, which is reported as 50.
                        float per = total * 1.0f / allLength;
                        downloadListener.onDownloading((int) (100 * per));
                    }

                    // Only a completed stream is moved to the final name, so a partial download
                    // never appears under savePath.
                    fileRename(tempPath, savePath);
                    downloadListener.onDownloadSuccess(savePath);
                } catch (Exception e) {
                    downloadListener.onDownloadFailed(e.getMessage());
                } finally {
                    // Runs on success and on failure alike; stream close errors are ignored.
                    downCalls.remove(url);
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException e) {
                    }

                }
            }
        });
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(String url) {
        // The temp file is kept, so a later download of the same URL resumes from its length.
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();//取消
        }
        downCalls.remove(url);
    }

    /**
     * 取消所有下载请求
     */
    public void cancelAllTask() {
        for (Call call : downCalls.values()) {
            call.cancel();
        }
        downCalls.clear();
    }

    /**
     * 查看下载任务是否存在
     *
     * @return : true 存在，false 不存在
     */
    public boolean hasDownloadTask() {
        // True while at least one call is registered.
        return downCalls.size() > 0;
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Rejects empty names, "." and "..", and any name containing '/', '\' or NUL, so that the
     * joined path stays a direct child of saveFolder.
     */
    private static boolean isValidFileName(String name) {
        return !TextUtils.isEmpty(name)
                && !".".equals(name)
                && !"..".equals(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }


    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePPath) {
        // An empty path or a missing file counts as success. A directory is emptied recursively
        // and then deleted, and the return value reflects only that final delete.
        synchronized (gSyncCode) {
            if (TextUtils.isEmpty(filePPath)) {
                return true;
            }

            File file = new File(filePPath);
            if (!file.exists()) {
                return true;
            }

            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null != files) {
                    for (File value : files) {
                        if (value.isFile()) {
                            value.delete();
                        } else if (value.isDirectory()) {
                            deleteFile(value.getAbsolutePath());
                        }
                    }
                }
            } else {
                return false;
            }

            return file.delete();
        }
    }

    /**
     * 删除文件夹下所有文件
     */
    public boolean deleteAllFile() {
        // Empties saveFolder but keeps the folder itself. It returns false only when the path is
        // neither a file nor a directory, or when it is a file that cannot be deleted.
        synchronized (gSyncCode) {
            if (TextUtils.isEmpty(saveFolder)) {
                return true;
            }

            File file = new File(saveFolder);
            if (!file.exists()) {
                return true;
            }

            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null != files) {
                    for (File value : files) {
                        if (value.isFile()) {
                            value.delete();
                        } else if (value.isDirectory()) {
                            deleteFile(value.getAbsolutePath());
                        }
                    }
                }
            } else {
                return false;
            }

            return true;
        }
    }

    /**
     * newName is a full path. Returns false when oldPath is missing; otherwise returns the result
     * of renameTo.
     */
    public static boolean fileRename(String oldPath, String newName) {
        synchronized (gSyncCode) {
            File oldFile = new File(oldPath);
            File newFile = new File(newName);
            if (!oldFile.exists()) {
                return false;
            }
            return oldFile.renameTo(newFile);
        }
    }

    /**
     * Callbacks for a sent request run on OkHttp's callback thread. The invalid-name failure is
     * reported on the caller's thread.
     */
    public interface DownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }
}
