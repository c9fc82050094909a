/*
 * Manages operation-log files in a logger folder on external storage: clean deletes files dated
 * three or more days back, and upload sends every file to the server and then deletes uploaded
 * files not dated today. Both pause the LoggerControlManager recorder while they work on the
 * folder and restart it when done. File names must begin with a yyyy.MM.dd date before the first
 * underscore, and dates are compared as strings. upload counts outstanding requests in mRemaining,
 * and finishOne, called from every HTTP callback, decrements it; the last call restarts recording,
 * closes the progress dialog and shows one success or failure toast.
 */
package com.brivitro.pdaunity.component.event.logger;

import android.os.Environment;
import android.util.Log;

import com.brivitro.lib.aspectj.collection.LoggerControlManager;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LoggerUploadManager {


    /**
     * Fragment from the latest upload call; finishOne uses it for the dialog and toast, so a
     * second upload replaces it.
     */
    private SupportFragment mFragment;
    /**
     * HTTP callbacks still outstanding for the current upload, read and written only under this
     * object's monitor.
     */
    private int     mRemaining;
    /**
     * Sticky for one upload: once any file fails, the final toast reports failure.
     */
    private boolean mUploadFailed;
    private final String TAG      = "LoggerUploadManager";
    /**
     * Age threshold in days for clean: a file is deleted when its date is on or before the date
     * three days back.
     */
    private final int    cleanDate = 3;//间隔天数

    private static LoggerUploadManager mInstance;

    public static LoggerUploadManager getInstance() {
        // Takes the class lock on every call, so concurrent first calls create only one instance.
        synchronized (LoggerUploadManager.class) {
            if (mInstance == null) {
                mInstance = new LoggerUploadManager();
            }
        }
        return mInstance;
    }

    public LoggerUploadManager() {

    }

    private String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    //操作日志存储路径
    private String getFolderPatch() {
        return String.format(Locale.CHINESE, "%s/%s/%s", getPath(), "zto",
                "logger");
    }

    /**
     * 当前时间往前推指定天数的日期
     *
     * @param field 往前推的天数
     * @return yyyy.MM.dd 格式的日期
     */
    private String getAfterDate(int field) {
        // Starts from TimeManager's time rather than the device clock; field 0 gives today's date
        // and field 3 the date three days earlier.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeManager.getInstance().getTime());
        c.add(Calendar.DATE, -field);
        long time = c.getTimeInMillis();
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }

    //清理日志
    public void clean() {
        // Recording is stopped while the folder is scanned and restarted on both exit paths.
        LoggerControlManager.getInstance().stopRecord();
        String folderPatch = getFolderPatch();

        File file = new File(folderPatch);
        if (!(file.exists() && file.isDirectory())) {
            LoggerControlManager.getInstance().startRecord();
            return;
        }

        for (File logFile : file.listFiles()) {
            String name = logFile.getName();
            // Text before the first underscore; a name without one yields the whole name.
            String fileDate = name.split("_")[0];
            // String comparison orders correctly because yyyy.MM.dd is zero-padded and ordered
            // year, month, day; a file dated exactly three days back compares equal (0) and is
            // deleted too.
            if (getAfterDate(cleanDate).compareTo(fileDate) >= 0) {
                deleteFile(logFile);//删除超过间隔天数的日志
                Log.d(TAG, "删除文件");
            }
        }
        LoggerControlManager.getInstance().startRecord();
    }


    /**
     * 删除单个文件
     *
     * @param file 要删除的文件
     */
    public void deleteFile(File file) {
        // Directories are skipped, and the result of delete is ignored.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    //上传日志
    public void upload(SupportFragment fragment) {
        // Kept for finishOne, which runs later from the HTTP callbacks.
        mFragment = fragment;
        if (fragment != null)
            fragment.showProgressDialog();

        // Recording stays off until the callbacks for all files have run.
        LoggerControlManager.getInstance().stopRecord();
        String folderPatch = getFolderPatch();

        File file = new File(folderPatch);
        if (!(file.exists() && file.isDirectory())) {
            LoggerControlManager.getInstance().startRecord();
            if (fragment != null)
                fragment.dismissProgressDialog();
            return;
        }
        File[] files = file.listFiles();
        XLog.d(TAG, "files.length=" + files.length);
        // 没有可上传的文件时, 不会有上传回调来结束进度框
        if (files.length == 0) {
            LoggerControlManager.getInstance().startRecord();
            if (fragment != null)
                fragment.dismissProgressDialog();
            return;
        }
        // Counter and flag are reset under the lock finishOne uses, before any request is issued,
        // so every callback sees this upload's count.
        synchronized (this) {
            mRemaining = files.length;
            mUploadFailed = false;
        }
        for (int i = 0; i < files.length; i++) {
            // maxIndex is files.length - 1. The upload ends once every file's callback has run.
            uploadLogFile(files[i], i, files.length - 1);
        }
    }


    /**
     * Called once per file callback. With 3 files mRemaining goes 3, 2, 1, 0; only the third call
     * gets past the check, and if any of the three passed false the failure toast shows.
     */
    private synchronized void finishOne(boolean success) {
        if (!success) {
            mUploadFailed = true;
        }
        if (--mRemaining > 0) {
            return;
        }
        LoggerControlManager.getInstance().startRecord();
        if (mFragment != null) {
            mFragment.dismissProgressDialog();
            if (mUploadFailed) {
                mFragment.showToast("上传操作日志失败,请重试或检查网络");
            } else {
                mFragment.showToast("上传操作日志成功", PDAToast.Action.SUCCESS);
            }
        }
    }

    private void uploadLogFile(final File file, final int index, final int maxIndex) {
        Log.d(TAG, "file=" + file.length() + "\t index=" + index + "\t maxIndex=" + maxIndex);
        HttpManager.get(ScanShRequest.class)
                .uploadLogFiles(file.getPath(), new SimpleJsonCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess, String msg, Object data) {
                        Log.d(TAG, "成功" + index);

                        String name = file.getName();
                        String fileDate = name.split("_")[0];
                        // getAfterDate(0) is today's date, so every uploaded file except the
                        // current day's is deleted.
                        if (getAfterDate(0).compareTo(fileDate) != 0) { //上传完成删除非当天所有文件
                            deleteFile(file);
                            Log.d(TAG, "删除文件");
                        }

                        // The last callback to run restarts recording and closes the dialog.
                        // The toast reports failure if any file failed.
                        finishOne(true);
                    }

                    @Override
                    public void onFailure(boolean isSuccess, String errorCode, String msg, Object data) {
                        Log.d(TAG, "失败" + index);
                        Log.d(TAG, "失败222" + errorCode);

                        // Failures count as finished too, so the upload still ends and reports
                        // failure.
                        finishOne(false);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(TAG, "失败" + index);
                        Log.d(TAG, "失败111" + t.getMessage());

                        // Network or parsing errors are counted the same way as a server-reported
                        // failure.
                        finishOne(false);
                    }
                });
    }
}
