package com.brivitro.print.console.model.cpcl

/**
 * 模板中的一个元素(坐标和尺寸单位: 点).
 * printElementType: 1-1 横排文本, 1-2 竖排文本, 2-1 横线, 2-2 竖线, 2-3 矩形, 3 图片,
 * 4-1 横向条码, 4-2 竖向条码, 4-3 二维码
 */
data class PrintElement(
    var printElementType: String? = null,
    var data: String = "",
    var x: Double = 0.0,
    var y: Double = 0.0,
    var width: Double = 0.0,
    var height: Double = 0.0,
    var fontSize: Int = 30,
    var lineHeight: Double = 30.0,
    var letterSpacing: Double = 0.0,
    var fontWeight: String = "normal",
    var filter: String? = null,
    var justifyContent: String? = null,
    var alignItems: String? = null,
    var rotate: Int = 0,
    var srcImg: String = "",
    var codeTextShow: Boolean = false,
    var lineWidth: Double = 2.0,
    var bg: String? = null
)

/**
 * 水印: 文本按 column 列 rows 行铺在页面上, opacity 0-1
 */
data class Watermark(
    var text: String = "",
    var fontSize: Int = 40,
    var opacity: Double = 0.3,
    var rotate: Int = -30,
    var column: Int = 2,
    var rows: Int = 3,
    var x: Double = 0.0,
    var y: Double = 0.0
)
