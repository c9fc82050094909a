/*
 * Launch activity that holds startup until runtime permissions are handled, then runs the
 * inherited init flow. Each onStart requests the basic permission set until it has been granted.
 * The permission library sends the result to one of three annotated callbacks by request code.
 * Only the granted callback sets isRequestPermissionFinish and calls startInit. A denial or a
 * never-ask-again answer leaves startup paused behind a dialog that cannot be cancelled; it either
 * ends the process or opens this app's system settings page.
 */
package com.brivitro.pdaunity.module.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mpermission.permission.MPermission;
import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.zrouter.annotations.Router;

/**
 * description: 启动页面
 */
@Router(group = "Main", name = "SPLASH", desc = "启动")
public class MainActivity extends InitActivity {

    private static final String TAG = "MainActivity";

    /** 基本权限请求码 */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /** 应用所需基本权限 */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.d(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XLog.d(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        XLog.d(TAG, "onStart");
        // Requested on every start until granted, so coming back from the settings page checks
        // again and can continue startup.
        if (!isRequestPermissionFinish) {
            requestBasicPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        XLog.d(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.d(TAG, "onResume");
        UMeng.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XLog.d(TAG, "onPause");
        UMeng.onPaused(this);
    }

    /** 请求基本权限 */
    private void requestBasicPermission() {
        XLog.d(TAG, "requestBasicPermission");
        // 打印权限状况
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to the library, which calls the annotated method whose code
        // matches requestCode.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        XLog.d(TAG, "授权成功");
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        // The flag is set before startInit because InitActivity's receiver schedules entry only
        // when it is true, which matters if the init broadcast arrives later.
        isRequestPermissionFinish = true;
        startInit();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Startup does not continue here; isRequestPermissionFinish stays false, so the next
        // onStart asks again.
        Log.d(TAG, "未全部授权，部分功能可能无法正常运行");
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        openAppApplySystemPermissionDialog();
    }

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void AskForPermission() {
        openAppApplySystemPermissionDialog();
    }

    /**
     * 打开应用申请系统权限弹窗
     * <br>引导用户前往设置中手动打开权限，或退出程序
     */
    private void openAppApplySystemPermissionDialog() {
        // Not cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("警告").setMessage("未全部授权，部分功能可能无法正常运行，请在设置中打开权限").setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process at once rather than only finishing this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).setPositiveButton("打开设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //引导用户至设置页手动授权
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI selects this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }).show();
    }
}
