/*
 * Holds one entry's version, isv code, template codes and device ids; any field may be null.
 */
package com.brivitro.print.transmit.bean

data class InternalColorfulGrayData(
    val version: String?,
    val isvCode: String?,
    val templateCodeMap: HashMap<String, String>?,
    val templateCodes: ArrayList<String>?,
    val deviceIds: ArrayList<String>?
)
