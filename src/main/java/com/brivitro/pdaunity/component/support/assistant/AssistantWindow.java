/*
 * Adds the assistant view to the WindowManager on show and removes it on hide, using a flag so a
 * repeated call to either does nothing. show creates the AssistantFloatLayout once, adds it and
 * connects its touch callback back to this window. It then opens mini mode. Params given to the
 * layout come from getLayoutParams, which builds a fresh object each call and picks the window
 * type by API level.
 */
package com.brivitro.pdaunity.component.support.assistant;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * desc：助理窗口
 */
public class AssistantWindow {

    private Context mContext;
    private WindowManager mWindowManager;
    private AssistantFloatLayout mAssistantFloatLayout;
    /**
     * Keeps the view from being added twice or removed when it is not attached.
     */
    private boolean show = false;

    public AssistantWindow(Context context) {
        this.mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 根据系统版本和悬浮窗权限设置窗口类型
     */
    private void support(WindowManager.LayoutParams params) {
        // From API 24 on, TYPE_PHONE is always used; below that, TYPE_TOAST is used when this
        // package has not been granted SYSTEM_ALERT_WINDOW.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packName = mContext.getPackageName();
            boolean havePermission = PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packName);
            if (havePermission) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }

    /**
     * 获取配置参数
     */
    private WindowManager.LayoutParams getLayoutParams() {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        final int widthPixels = dm.widthPixels;
        final int heightPixels = dm.heightPixels;
        // A new object is built on every call, so each caller starts again at x = 0, y = 0 with
        // content size, and changes apply only once they are passed to setLayoutParams.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        support(params);
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START | TOP gravity, x and y are offsets from the screen's top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * 显示浮球
     */
    public void show() {
        if (show) {
            return;
        } else {
            show = true;
        }
        if (mAssistantFloatLayout == null) {
            mAssistantFloatLayout = new AssistantFloatLayout(mContext);
        }
        // The view has to be attached and the callback set before openMiniLayout, which reads and
        // applies params through that callback.
        mWindowManager.addView(mAssistantFloatLayout, getLayoutParams());
        mAssistantFloatLayout.setTouchCallback(new AbsAssistantLayout.OnTouchCallback() {

            @Override
            public WindowManager.LayoutParams getLayoutParams() {
                return AssistantWindow.this.getLayoutParams();
            }

            @Override
            public void setLayoutParams(WindowManager.LayoutParams params) {
                AssistantWindow.this.setLayoutParams(params);
            }
        });
        mAssistantFloatLayout.openMiniLayout();
    }

    /**
     * 设置布局参数
     * @param params 布局参数
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        // The view must be attached, that is, after show and before hide.
        mWindowManager.updateViewLayout(mAssistantFloatLayout, params);
    }

    /**
     * 隐藏浮球
     */
    public void hide() {
        if (!show) {
            return;
        } else {
            show = false;
        }
        mWindowManager.removeView(mAssistantFloatLayout);
    }

    /**
     * 设置消息
     * @param msg 消息
     */
    public void setMessage(String msg) {
        // Does nothing until the first show has created the layout.
        if (mAssistantFloatLayout == null) {
            return;
        }
        mAssistantFloatLayout.getFloatLayout().setMessage(msg);
    }

    /**
     * 刷新界面信息
     */
    public void refresh() {
        // show must have run at least once, since that is where the layout is created.
        mAssistantFloatLayout.refresh();
    }

}
