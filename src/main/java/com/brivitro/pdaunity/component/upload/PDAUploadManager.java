/*
 * Lazily created singleton that wires the upload subsystems together and forwards task, upload and
 * count calls to UploadTaskManager and UploadCountManager. init sets up the database and task
 * managers and gives counting a main-looper handler. It then registers upload data classes from a
 * fixed package and through the unified register, and instantiates interceptors found by a package
 * scan. Finally it seeds the three counters from the database. init does not start the owned
 * AutoUploadManager; callers open it through getAutoUploadManager, and close only stops that
 * timer.
 */
package com.brivitro.pdaunity.component.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivitro.android.spring.utils.ClassUtils;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.data.UploadDataManager;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.upload.unified.UnifiedUploadDataAutoRegister;
import com.brivitro.tinyset.TinySet;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * PDA上传组件入口：初始化上传池、上传数据转换、上传拦截器和计数，
 * 创建/查询/删除上传任务，手动上传和定时自动上传。
 */
public class PDAUploadManager {

    private static final String TAG = "PDAUploadManager";

    /**
     * Only classes in these two packages are found by the scans in init; a class moved elsewhere
     * is no longer registered.
     */
    private static final String DATA_PACKAGE_NAME = "com.brivitro.pdaunity.component.upload.data";
    private static final String INTERCEPTOR_PACKAGE_NAME = "com.brivitro.pdaunity.component.upload.interceptor";

    /**
     * Assigned only inside getInstance and never reset here.
     */
    private static PDAUploadManager mInstance;

    private final AutoUploadManager mAutoUploadManager = new AutoUploadManager();

    public static PDAUploadManager getInstance() {
        // Creation is synchronized on the class so concurrent first calls build a single instance.
        synchronized (PDAUploadManager.class) {
            if (mInstance == null) {
                mInstance = new PDAUploadManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化：数据库、计数（主线程回调）、数据转换类、上传拦截器，并从数据库恢复计数
     */
    public void init(Context context) {
        // The database is set up first because the counter seeding at the end of init queries it.
        UploadDatabaseManager.getInstance().init(context);
        UploadTaskManager.getInstance().init(context);
        UploadCountManager.getInstance().init(context, new Handler(Looper.getMainLooper()));
        UploadDataManager.getInstance().autoScanDataClass(context, DATA_PACKAGE_NAME);
        UnifiedUploadDataAutoRegister.getInstance().autoScanDataClass(context);
        registerInterceptors(context);
        Settings setting = TinySet.get(Settings.class);
        // The uploaded count is bounded by first_login_time, while the two not-uploaded counts use
        // no time bound.
        UploadCountManager.getInstance().setUploadCount(UploadDatabaseManager.getInstance().getUploadCount(setting.first_login_time));
        UploadCountManager.getInstance().setNoUploadCount(UploadDatabaseManager.getInstance().getNoUploadCountForDisplay());
        UploadCountManager.getInstance().setNoUploadImageCount(UploadDatabaseManager.getInstance().getNoUploadImageCount());
    }

    private void registerInterceptors(Context context) {
        try {
            // Each class in the package that is assignable to AutoUploadInterceptor and is not an
            // interface is created with its no-arg constructor.
            for (String className : ClassUtils.getFileNameByPackageName(context.getApplicationContext(), INTERCEPTOR_PACKAGE_NAME)) {
                Class<?> clazz = Class.forName(className);
                if (AutoUploadInterceptor.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                    UploadTaskManager.getInstance().addUploadInterceptor((AutoUploadInterceptor) clazz.newInstance());
                }
            }
        } catch (Exception e) {
            // One exception ends the whole loop, so classes after the failing one are not
            // registered; the error is only logged.
            XLog.e(TAG, "register upload interceptor error : %s", e.toString());
        }
    }

    /**
     * This method and the ones below are pass-throughs to the task and count managers, with no
     * extra checks in this class.
     */
    public TUploadPool query(ScanType scanType, WhereCondition... where) {
        return UploadTaskManager.getInstance().find(scanType, where);
    }

    public UploadTaskManager.CreateResult createUploadTask(TaskModel model) {
        return UploadTaskManager.getInstance().createUploadTask(model);
    }

    public void removeTask(TUploadPool record) {
        UploadTaskManager.getInstance().removeTask(record);
    }

    public void upload(UploadMode uploadMode, OnUploadListener listener) {
        UploadTaskManager.getInstance().upload(uploadMode, listener);
    }

    public AutoUploadManager getAutoUploadManager() {
        return mAutoUploadManager;
    }

    /**
     * Comes from UploadCountManager's counter, which init seeds from the database.
     */
    public long getNoUploadCount() {
        return UploadCountManager.getInstance().getNoUploadCount();
    }

    public void addOnCountChangeListener(UploadCountManager.OnCountChangeListener listener) {
        UploadCountManager.getInstance().addOnCountChangeListener(listener);
    }

    public void removeOnCountChangeListener(UploadCountManager.OnCountChangeListener listener) {
        UploadCountManager.getInstance().removeOnCountChangeListener(listener);
    }

    public void refreshCount() {
        UploadCountManager.getInstance().refreshCount();
    }

    /**
     * 关闭上传组件：停止自动上传
     */
    public void close() {
        // Only the timer stops; the managers stay initialized, so a later open restarts auto
        // upload.
        mAutoUploadManager.stop();
    }
}
