/*
 * Pairs a command byte array with its Sheet and per-printer extra results. equals and hashCode are
 * overridden so the array compares by content and printIntervals is included.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.printer.IPrinter

/**
 * 打印的指令集和绘制的数据源
 */
data class PrintSheet(val command: ByteArray,
                      val sheet: Sheet,
                      val otherResult: Map<IPrinter, Any> = mutableMapOf()) {

    /**
     * Starts at 3800 and can change after construction; it feeds hashCode, so changing it alters
     * the hash of a stored instance.
     */
    var printIntervals = 3800L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as PrintSheet

        // contentEquals compares the bytes, not the array reference.
        if (!command.contentEquals(other.command)) return false
        if (sheet != other.sheet) return false
        if (otherResult != other.otherResult) return false
        if (printIntervals != other.printIntervals) return false

        return true
    }

    override fun hashCode(): Int {
        var result = command.contentHashCode()
        result = 31 * result + sheet.hashCode()
        result = 31 * result + otherResult.hashCode()
        result = 31 * result + printIntervals.hashCode()
        return result
    }
}
