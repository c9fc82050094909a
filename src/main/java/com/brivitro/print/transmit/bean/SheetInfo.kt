/*
 * Describes a sheet's page size, data size and target device, and derives a default print interval
 * from them.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.transmit.PrintsConfigManager
import kotlin.math.roundToLong

/**
 * 图片信息
 */
data class SheetInfo(val pageWidth: Int, val pageHeight: Int, val dataSize: Int, val deviceInfo: DeviceInfo, val currentIntervals: Long) {

    /**
     * 默认打印间隔
     */
    fun defaultPrintIntervals(): Long {
        // Scales currentIntervals by pageHeight / 130: height 260 with currentIntervals 3800 gives
        // 7600.
        var defIntervals = (pageHeight * currentIntervals / 130.0).roundToLong()
        // Pages shorter than 130 keep the scaled value unless the model is QROf368.
        if (pageHeight < 130) {
            // For QROf368, more than 20480 bytes of data gives 2400; otherwise the config minimum.
            if (deviceInfo.model == PrinterModel.QROf368) {
                defIntervals = if (dataSize > 20 * 1024) 2400 else PrintsConfigManager.PRINT_INTERVALS_MIN
            }
        } else {
            // On pages 130 or taller, the manufacturers matched below mostly drop scaling and use
            // currentIntervals unchanged; any other manufacturer keeps the scaled value.
            when(deviceInfo.manufacturer) {
                PrinterManufacturer.ZK -> {
                    // ZKOfZTO588 keeps the scaled value.
                    if (deviceInfo.model != PrinterModel.ZKOfZTO588) {
                        defIntervals = currentIntervals
                    }
                }
                PrinterManufacturer.QR -> {
                    if (deviceInfo.model == PrinterModel.QROf368) {
                        defIntervals = currentIntervals
                        // QROf368 with currentIntervals of 3800 gives 3100 above 20480 bytes, else
                        // the minimum.
                        if (defIntervals == 3800L) {
                            defIntervals = if (dataSize > 20 * 1024) 3100 else PrintsConfigManager.PRINT_INTERVALS_MIN
                        }
                    }
                }
                PrinterManufacturer.JQ, PrinterManufacturer.GP, PrinterManufacturer.RT  -> {
                    defIntervals = currentIntervals
                }
                else -> {
                }
            }
        }
        return defIntervals
    }

}
