/*
 * An Application base class that finishes setup only in the main process. onCreate looks up the
 * current process name, and when it equals the package name, it hands a Handler to SafeHandler,
 * registers for exit callbacks and calls the subclass's onContinueCreate. Other processes of the
 * app run only the platform's onCreate.
 */
package com.brivitro.pdaunity.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.SafeHandler;

import java.util.List;

/**
 * 仅在主进程中继续初始化的Application
 */
public abstract class SupportApplication extends Application implements ActivityManager.OnExitListener {
    private static final String TAG = "SupportApplication";

    /**
     * 当前启动的进程名称
     */
    protected String mProcessName;
    public boolean isInit = false;


    @Override
    public void onCreate() {
        super.onCreate();
        //启动进程名称
        mProcessName = getCurrentProcessName(getApplicationContext());
        XLog.d(TAG, "启动进程名称：%s", mProcessName);
        if (hasMainProcess()) {
            SafeHandler.getInstance().init(mAppHandler);
            ActivityManager.getInstance().addOnExitListener(this);
            onContinueCreate();
        }
    }

    @Override
    public void onExit() {
        //程序退出
        XLog.d(TAG, "程序结束");
    }

    @Override
    @Deprecated
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Created when the instance is constructed, so it already exists when onCreate passes it to
     * SafeHandler, and new Handler() binds to the constructing thread's looper.
     */
    private Handler mAppHandler = new Handler();

    /**
     * 继续创建本进程
     */
    public abstract void onContinueCreate();

    /**
     * 判断当前进程是不是主进程
     */
    private boolean hasMainProcess() {
        // A null process name from a failed lookup never equals the package name, so main-process
        // setup is skipped.
        if (getApplicationContext().getPackageName().equals(mProcessName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文环境
     */
    private String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running processes that the system ActivityManager
        // reports, and returns null when the service, the list or a match is missing.
        int pid = android.os.Process.myPid();
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<android.app.ActivityManager.RunningAppProcessInfo> runningAppList = manager.getRunningAppProcesses();
        if (runningAppList == null) {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo runningApp : runningAppList) {
            if (runningApp.pid == pid) {
                return runningApp.processName;
            }
        }
        return null;
    }
}
