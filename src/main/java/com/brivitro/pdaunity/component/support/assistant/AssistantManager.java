/*
 * Process-wide singleton that opens and closes the assistant overlay and reports the app's memory
 * use. open creates one AssistantWindow on the application context and shows it. It also
 * subscribes to activity stack changes so each change refreshes the window, and starts test setup
 * on a pool thread. close hides the window and unsubscribes. checkPermission says whether overlays
 * may be drawn and, if they may not, offers the system settings screen.
 */
package com.brivitro.pdaunity.component.support.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.test.TestFactory;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * desc：助手控制器
 */
public class AssistantManager {

    private static AssistantManager mInstance;

    /**
     * Set on every open and null before the first one; getMemory then throws inside its try block
     * and reports 0.
     */
    private android.app.ActivityManager mActivityManager;

    /**
     * Kept in a final field so close removes the same listener instance that open added.
     */
    private final ActivityManager.OnActivityStackChangeListener mOnActivityStackChangeListener = new ActivityManager.OnActivityStackChangeListener() {
        @Override
        public void change(Activity activity) {
            refreshInfo();
        }
    };

    private AssistantWindow mAssistantWindow;

    public static AssistantManager getInstance() {
        // The lock covers only creation; the instance is never cleared, so one object serves the
        // whole process.
        synchronized (AssistantManager.class) {
            if (mInstance == null) {
                mInstance = new AssistantManager();
            }
        }
        return mInstance;
    }

    /**
     * 检查助手必要的权限
     * @param context Context
     * @return true 支持；false 对应权限没打开
     */
    public boolean checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The dialog only sends the user to this package's overlay settings, and false is
            // returned at once without waiting for the choice, so callers need to check again
            // later.
            if (!Settings.canDrawOverlays(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("需要开启悬浮窗权限，你是否需要继续开启？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
                            }
                        })
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * 打开助手
     * @param context 程序上下文
     */
    public void open(final Context context) {
        mActivityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mAssistantWindow == null) {
            // Built on the application context and created only once, so repeated open and close
            // calls reuse the same window.
            mAssistantWindow = new AssistantWindow(context.getApplicationContext());
        }
        mAssistantWindow.show();
        com.brivitro.pdaunity.component.utils.ActivityManager.getInstance().addOnActivityStackChangeListener(mOnActivityStackChangeListener);
        // Refreshes at once instead of waiting for the next stack change.
        refreshInfo();
        final String packageCodePath = context.getPackageCodePath();
        initTest(packageCodePath);
    }

    /**
     * 初始化测试桩
     * @param packageCodePath 包名
     */
    private void initTest(final String packageCodePath) {
        // Setup runs on a pool thread so open does not block; the refresh in open has already run
        // before this is submitted.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TestFactory.init(packageCodePath);
            }
        });
    }

    /**
     * 关闭助手
     */
    public void close() {
        // Does nothing if open was never called; the window is kept so a later open reuses it.
        if (mAssistantWindow == null) {
            return;
        }
        mAssistantWindow.hide();
        com.brivitro.pdaunity.component.utils.ActivityManager.getInstance().removeOnActivityStackChangeListener(mOnActivityStackChangeListener);
    }

    /**
     * 刷新界面
     */
    private void refreshInfo() {
        // Requires open to have created the window.
        mAssistantWindow.refresh();
    }

    /**
     * 返回内存占用
     * @return 占用的内存M数
     */
    public String getMemory() {
        double mem = 0;
        try {
            // Asks for PSS of this process only, which Android reports in kilobytes.
            Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memInfo.length > 0) {
                int totalPss = memInfo[0].getTotalPss();
                // A negative total is reported as 0.
                if (totalPss < 0) {
                    mem = 0;
                } else {
                    // Converts kilobytes to megabytes, for example 52300 / 1024 = 51.0742.
                    mem = totalPss / 1024d;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        // Keeps at most two decimals and rounds down, so 51.0742 becomes "51.07"; the
        // default-locale pattern may add grouping separators.
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(mem);
    }

}
