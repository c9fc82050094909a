/*
 * Contract for one scanner device, covering lifecycle (init, onResume, onPause, destroy), manual
 * and continuous scanning, device and system settings, key handling and listener registration.
 * Scan results and serial numbers are delivered through the registered listeners rather than as
 * return values.
 */
package com.brivitro.pda.device.api.device;

import android.content.Context;
import android.view.KeyEvent;

import com.brivitro.pda.device.api.AutoScanListener;
import com.brivitro.pda.device.api.OnLockShortKeyListener;
import com.brivitro.pda.device.api.OnSNListener;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pda.device.api.OnSettingListener;

public interface Device {
    /**
     * Comes first: BaseDevice stores the context here and AndroidScanDevice registers its
     * broadcast receiver here.
     */
    void init(Context appContext);

    /**
     * 手动发送寻找数据需要填入此方法
     */
    void startScan();

    /**
     * 手动发送停止扫描数据需要填入此方法
     */
    void stopScan();

    /**
     * 自动连续发送寻找数据需要填入此方法
     */
    void startAutoScan();

    /**
     * 自动连续发送停止扫描数据需要填入此方法
     */
    void stopAutoScan();

    /**
     * 获取自动扫描状态
     *
     * @return true-正在扫描状态
     */
    boolean getAutoScanState();

    /**
     * 自动连扫时 控制暂停和继续
     */
    void pauseAutoScan();

    /**
     * 扫描灯开关
     */
    void setScanLight(boolean isScanLight);

    /**
     * 设备初始化获取SN
     */
    void getSN();

    /**
     * 扫描结果监听
     */
    void setOnScanListener(OnScanListener scanCallback);

    /**
     * 扫描读取 SN
     */
    void setOnSNListener(OnSNListener SNCallback);

    /**
     * 设备设置结果监听
     */
    void setOnSettingListener(OnSettingListener settingCallback);

    /**
     * 设置扫描间隔
     */
    void setScanInterval(long time);

    /**
     * 设置扫描连续读取间隔时间
     */
    void setScanDelayInterval(long interval);

    /**
     * 设置连扫速度
     */
    void setAutoScanSpeed(final long time);

    /**
     * 设置扫描设备内部键值发送启动开关
     */
    void setKeyTaskEnable(boolean enable);

    /**
     * 设置扫描设备输出模式
     */
    void setScanOutputModel(int mode);

    /**
     * 设置连续扫码时间
     */
    void setTime(long time);

    /**
     * 设置系统时间
     */
    void setSysTime(long time);

    /**
     * 控系统设置 Home键功能
     */
    void setKeyHomeEnable(boolean enable);

    /**
     * 状态栏能否下拉
     */
    void setStatusBarEnable(boolean enable);

    /**
     * 是否循环扫码处理
     */
    void allowRecycleScan(boolean bool);

    /**
     * 获取连续扫描开关修改状态回调监听
     */
    void setAutoScanListener(AutoScanListener autoScanListener);

    /**
     * Returns true when the key was handled; BaseDevice handles the start, stop and lock keys.
     */
    boolean keyDown(int keyCode, KeyEvent event);

    /**
     * BaseDevice returns false, leaving key releases unhandled.
     */
    boolean keyUp(int keyCode, KeyEvent event);

    /**
     * BaseDevice returns false for every long press.
     */
    boolean keyLongPress(int keyCode, KeyEvent event);

    /**
     * Names of the lock shortcut keys; BaseDevice returns two fixed names.
     */
    String[] getLockShortKeyNames();

    /**
     * 设置锁屏快捷键监听
     */
    void setOnLockShortKeyListener(OnLockShortKeyListener lockShortKeyListener);

    /**
     * 设备连接
     */
    void connect();

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 检查设备是否连接
     */
    boolean checkConnect();

    void onResume(Context context);

    void onPause();

    /**
     * Releases what init set up; AndroidScanDevice unregisters its receiver here.
     */
    void destroy();
}
