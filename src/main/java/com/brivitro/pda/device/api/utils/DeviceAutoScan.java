/*
 * Triggers device scans repeatedly on the main looper while open. start opens and schedules the
 * task, pause stops triggering but leaves isOpen true, stop also closes and stops the device scan,
 * and reset pushes the next trigger back by one interval; mRunning gates every reschedule.
 */
package com.brivitro.pda.device.api.utils;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.pda.device.api.device.Device;

/**
 * 软件连扫：打开后每隔 speed 毫秒触发一次设备扫描；收到扫描结果时 reset 重新计时。
 * pause 只停止触发，保持打开状态，恢复时由驱动再次 start。
 */
public class DeviceAutoScan {

    private final Device mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mSpeed = 100;
    private boolean mOpen = false;
    private boolean mRunning = false;

    private final Runnable mScanTask = new Runnable() {
        @Override
        public void run() {
            // A task already queued when pause or stop ran ends here instead of rescheduling
            // itself.
            if (!mRunning) {
                return;
            }
            mDevice.startScan();
            mHandler.postDelayed(this, mSpeed);
        }
    };

    public DeviceAutoScan(Device device) {
        mDevice = device;
    }

    public void start() {
        mOpen = true;
        mRunning = true;
        // Removing before posting keeps a second start from running two trigger chains at once.
        mHandler.removeCallbacks(mScanTask);
        mHandler.post(mScanTask);
    }

    public void stop() {
        mOpen = false;
        mRunning = false;
        mHandler.removeCallbacks(mScanTask);
        mDevice.stopScan();
    }

    public void pause() {
        mRunning = false;
        // Unlike stop, this neither clears mOpen nor calls stopScan.
        mHandler.removeCallbacks(mScanTask);
    }

    /**
     * 收到扫描结果，下一次触发从现在起重新计时
     */
    public void reset() {
        // Ignored while paused or stopped, so a late result does not restart scanning.
        if (!mRunning) {
            return;
        }
        mHandler.removeCallbacks(mScanTask);
        mHandler.postDelayed(mScanTask, mSpeed);
    }

    public void setSpeed(long speed) {
        // Zero or negative falls back to 100 ms; for example, setSpeed(0) gives a 100 ms interval.
        // A new value applies from the next scheduled trigger.
        mSpeed = speed > 0 ? speed : 100;
    }

    public boolean isOpen() {
        return mOpen;
    }
}
