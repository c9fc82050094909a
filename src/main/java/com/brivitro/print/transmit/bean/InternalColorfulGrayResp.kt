package com.brivitro.print.transmit.bean

/**
 * 按模版灰度彩色
 * */
data class InternalColorfulGrayResp(val android: List<InternalColorfulGrayData>?)
