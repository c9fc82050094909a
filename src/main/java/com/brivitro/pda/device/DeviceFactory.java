/*
 * Maps a drive type to a new scan driver instance, creating a fresh object on every call.
 */
package com.brivitro.pda.device;

import com.brivitro.pda.device.api.device.AndroidScanDevice;
import com.brivitro.pda.device.api.device.Device;
import com.brivitro.pda.device.api.drive.DriveType;
import com.brivitro.pda.device.common.ZTOCommonDevice_2_1;
import com.brivitro.pda.device.geenk.GeenkDevice;
import com.brivitro.pda.device.geenk.ZTOGeenkDevice_1_0;
import com.brivitro.pda.device.geenk.ZTOGeenkDevice_1_1;

/**
 * 按驱动类型创建扫描驱动；没有驱动的类型返回 null
 */
class DeviceFactory {

    static Device get(DriveType driveType) {
        switch (driveType) {
            case GEENK:
                return new GeenkDevice();
            case ZTO_GEENK_1_0:
                return new ZTOGeenkDevice_1_0();
            case ZTO_GEENK_1_1:
                return new ZTOGeenkDevice_1_1();
            case ZTO_COMMON_2_1:
                return new ZTOCommonDevice_2_1();
            case ANDROID_SCAN:
                return new AndroidScanDevice();
            default:
                // Seven of the twelve drive types fall through here, so callers must handle a null
                // driver.
                return null;
        }
    }
}
