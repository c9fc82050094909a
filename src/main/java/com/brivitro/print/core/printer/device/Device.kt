/*
 * Maps the name a printer reports to a known model and that model's manufacturer. DeviceInfo.from
 * scans the models in declaration order, skipping UNKNOWN, and takes the first whose device name
 * occurs in the name, ignoring case. For example, "xx-zto688-yy" gives ZKOfZTO688 and ZK. A null
 * name, or a name with no match, gives UNKNOWN for both.
 */
package com.brivitro.print.core.printer.device

enum class PrinterManufacturer { ZK, QR, JQ, GP, RT, HM, UNKNOWN }

enum class PrinterModel(val manufacturer: PrinterManufacturer, val deviceName: String) {
    QROf368(PrinterManufacturer.QR, "QR-368"),
    QROf386A(PrinterManufacturer.QR, "QR-386A"),
    ZKOfZTO588(PrinterManufacturer.ZK, "ZTO588"),
    ZKOfZTO688(PrinterManufacturer.ZK, "ZTO688"),
    JQOfZTO618(PrinterManufacturer.JQ, "ZTO618"),
    GPOfZTO620(PrinterManufacturer.GP, "ZTO620"),
    RTOfZTO628(PrinterManufacturer.RT, "ZTO628"),
    UNKNOWN(PrinterManufacturer.UNKNOWN, "");
}

/**
 * 打印机信息: 按打印机报出的名称识别厂商和型号
 */
data class DeviceInfo(val manufacturer: PrinterManufacturer, val model: PrinterModel) {
    companion object {
        @JvmStatic
        fun from(name: String?): DeviceInfo {
            val model = PrinterModel.values().firstOrNull {
                it != PrinterModel.UNKNOWN && name != null && name.contains(it.deviceName, true)
            } ?: PrinterModel.UNKNOWN
            return DeviceInfo(model.manufacturer, model)
        }
    }
}
