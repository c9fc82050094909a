/*
 * Default-order handler that prepares the scanning device. It initializes the scan driver, decides
 * whether the home key, status bar and task key stay usable, and saves that choice. It then starts
 * the screen, ring and device-stop managers and resets the scan settings. The driver is
 * initialized before any of the setter calls.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;
import android.os.Build;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.support.DeviceStopManager;
import com.brivitro.pdaunity.component.support.scan.look.LookScreenManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

/**
 * <p>
 * Description: PDA设备初始化
 */
@AppInit
public class PDAInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化PDA扫描组件");
        PDAScanDrive.getInstance().init(application);

        // The loaded ExpireTime is edited and written back, so home_enable matches the state
        // applied to the device.
        ExpireTime expireTime = TinySet.get(ExpireTime.class);
        if (isNeedOpenHomeAndStatusBar())
        {
            PDAScanDrive.getInstance().setKeyHomeEnable(true);
            PDAScanDrive.getInstance().setStatusBarEnable(true);
            PDAScanDrive.getInstance().setKeyTaskEnable(true);
            expireTime.home_enable = true;
        }
        else
        {
            // On other models the three controls are enabled only in debug builds.
            PDAScanDrive.getInstance().setKeyHomeEnable(EnvConfig.hasDEBUG());
            PDAScanDrive.getInstance().setStatusBarEnable(EnvConfig.hasDEBUG());
            PDAScanDrive.getInstance().setKeyTaskEnable(EnvConfig.hasDEBUG());
            expireTime.home_enable = EnvConfig.hasDEBUG();
        }
        TinySet.set(expireTime);

        LookScreenManager.getInstance().init(application);
        RingManager.getInstance().init(application);
        // 设备停用/启用推送消息
        DeviceStopManager.getInstance().init(application);

        // 每次进入APP默认关闭长扫描
        Settings settings = TinySet.get(Settings.class);
        // Long scan is forced off and saved on every run, and the driver's auto scan is stopped to
        // match.
        settings.open_long_scan = false;
        TinySet.set(settings);
        PDAScanDrive.getInstance().stopAutoScan();

        // 灵敏度调整
        PDAScanDrive.getInstance().setAutoScanSpeed(TinySet.get(Settings.class).scanSpeed);
    }

    /**
     * 设备型号开放Home键和StatusBar功能
     */
    private boolean isNeedOpenHomeAndStatusBar()
    {
        // Uppercasing makes the match case-insensitive, so a model reported as x7 matches X7.
        String buildModel = Build.MODEL.toUpperCase();
        if (TextUtils.isEmpty(buildModel))
        {
            // An empty model string is treated like a listed model.
            return true;
        }

        switch (buildModel)
        {
            case "GEENK_X9S":
            case "GEENK_X9":
            case "GEENK_X10":
            case "GEENK_X11":
            case "GEENK_X12":
            case "G1":
            case "ZTO-C":
            case "X7":
            case "NFT10":
            case "NLS-NFT10":
            case "I6310T":
                return true;
            default:
                // A model outside the list still qualifies when its uppercased name contains the
                // fixed substring.
                return buildModel.contains("NEOLIX");
        }
    }
}
