package com.brivitro.print.transmit.bean

/**
 * 心跳规则接口
 * */
data class DeviceTimeResp(val isvcode: String = "", val templateCode: String = "", val androidDeviceTime: HashMap<String, Long>?)
