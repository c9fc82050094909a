/*
 * Bundles an optional DeviceTimeResp list with an optional InternalColorfulGrayResp.
 */
package com.brivitro.print.transmit.bean

data class BeatRule(val deviceTime: ArrayList<DeviceTimeResp>?, val colorfulPrint: InternalColorfulGrayResp?)
