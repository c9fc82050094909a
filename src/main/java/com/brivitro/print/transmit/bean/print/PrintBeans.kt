package com.brivitro.print.transmit.bean.print

import android.graphics.Bitmap

/** 指令已发给打印机 */
data class PrintSend(val billCode: String?, val size: Int)

/** 打印成功, preview 为开启预览时的预览图 */
data class PrintSuccess(val billCode: String?, val preview: Bitmap?)

/** 一次打印结束(不论成败) */
data class PrintComplete(val billCode: String?, val success: Boolean)
