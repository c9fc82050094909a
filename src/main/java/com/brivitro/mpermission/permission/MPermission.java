/*
 * Requests Android runtime permissions and reports the outcome by calling public methods on the
 * activity that carry one of three result annotations with a matching request code. A caller
 * chains with, setRequestCode and permissions, then request(); when the system dialog finishes,
 * the activity must forward its own result to the static onRequestPermissionsResult, which sorts
 * the result into granted, never-ask-again or denied. Methods are found by reflection and called
 * with no arguments.
 */
package com.brivitro.mpermission.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求：with(activity).setRequestCode(code).permissions(...).request()，
 * 结果交给 activity 中用 @OnMPermissionGranted / @OnMPermissionDenied / @OnMPermissionNeverAskAgain
 * 标注、请求码相同的 public 方法。
 */
public class MPermission {
    private static final String TAG = "MPermission";

    private final Activity mActivity;
    private int mRequestCode;
    /**
     * Starts as an empty array, so request() with no permissions set finds nothing denied and goes
     * straight to the granted callback.
     */
    private String[] mPermissions = new String[0];

    private MPermission(Activity activity) {
        mActivity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 已全部授予时直接调用 @OnMPermissionGranted 的方法，否则向系统请求未授予的权限，
     * 结果由 activity 的 onRequestPermissionsResult 转给 onRequestPermissionsResult
     */
    public void request() {
        List<String> denied = findDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            invoke(mActivity, OnMPermissionGranted.class, mRequestCode);
            return;
        }
        // Only the missing permissions are asked for; already granted ones are left out of the
        // dialog.
        mActivity.requestPermissions(denied.toArray(new String[0]), mRequestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as a denial; for example, 2 permissions with 1 result
            // means the second is denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request can arrive with empty arrays; the length check keeps that case
        // out of the granted branch, and it falls through to the denied callback because the empty
        // denied list never sets neverAskAgain.
        if (denied.isEmpty() && permissions.length > 0) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        // 被拒绝且系统不再给出说明，即用户选了"不再询问"
        boolean neverAskAgain = false;
        for (String permission : denied) {
            // One denied permission with no rationale to show is enough to treat the whole result
            // as never-ask-again.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                neverAskAgain = true;
                break;
            }
        }
        // When the activity has no never-ask-again method for this code, invoke returns false and
        // the denied method is called instead.
        if (neverAskAgain && invoke(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
            return;
        }
        invoke(activity, OnMPermissionDenied.class, requestCode);
    }

    /**
     * 打印每个权限的授予情况，preRequest 表示是否在请求之前
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        Log.d(TAG, "----- MPermission result " + (preRequest ? "before" : "after") + " request -----");
        for (String permission : permissions) {
            Log.d(TAG, permission + " granted=" + granted(activity, permission));
        }
    }

    private static List<String> findDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean granted(Activity activity, String permission) {
        // Below Android M permissions are granted at install time, so every permission counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 调用 activity 中带该注解且请求码相同的方法，找到时返回true
     */
    private static boolean invoke(Object target, Class<? extends Annotation> annotationClass, int requestCode) {
        // getMethods returns only public methods, inherited ones included, so a private or
        // protected handler is never found; only the first matching method is called.
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(annotationClass);
            if (annotation != null && requestCode == code(annotation)) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    // A failure inside the handler, or a handler that takes parameters, surfaces
                    // as a RuntimeException naming the method.
                    throw new RuntimeException("MPermission调用失败:" + method.getName(), e);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the request code from whichever of the three result annotations was found.
     */
    private static int code(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
