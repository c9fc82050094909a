/*
 * Shared, writable interval that Print reads as it builds each sheet.
 */
package com.brivitro.print.transmit

/**
 * 打印配置: 两张面单之间的打印间隔(毫秒)
 */
object PrintsConfigManager {
    const val PRINT_INTERVALS_MIN = 1800L

    @JvmStatic
    var printIntervals = 3800L
}
