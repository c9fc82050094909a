/*
 * Defines the point-based models that both parsers consume. A SheetExtrasModel holds the page size
 * and an ordered list of BaseModel subclasses, each carrying its start point and drawing options.
 * Enum values hold the codes written into CPCL commands, and BitImage packs a monochrome image row
 * by row.
 */
package com.brivitro.print.core.models

/**
 * 坐标, 单位: 点(8点/毫米)
 */
data class Point(val x: Int, val y: Int)

data class Rect(val x: Int, val y: Int, val width: Int, val height: Int)

enum class Alignment { Left, Center, Right }

enum class AlignmentNew {
    TopStart, TopCenter, TopEnd,
    CenterStart, CenterCenter, CenterEnd,
    BottomStart, BottomCenter, BottomEnd
}

/**
 * 一维码宽窄比, value 为 CPCL 指令中的比例代码
 */
enum class BarcodeWidthToNarrowRatio(val value: Int) {
    /**
     * The value is the ratio code written into the CPCL BARCODE command, not the ratio itself.
     */
    Ratio15(0), Ratio20(1), Ratio25(2), Ratio30(3), Ratio35(4)
}

enum class OneBarcodeType(val cpcl: String) {
    Code128("128"), Code39("39"), Code93("93")
}

enum class QRCodeErrorCorrectionLevel(val cpcl: String) {
    Low("L"), Middle("M"), Quartile("Q"), High("H")
}

/**
 * degree decides both the CPCL text command and the preview canvas rotation.
 */
enum class RotationAngle(val degree: Int) {
    RotationAngle0(0), RotationAngle90(90), RotationAngle180(180), RotationAngle270(270)
}

/**
 * 字号(点)
 */
enum class TextFontSize(val size: Int) {
    Size16(16), Size20(20), Size24(24), Size28(28), Size32(32), Size40(40), Size48(48),
    Size56(56), Size64(64), Size72(72), Size96(96);

    /**
     * create picks the last size not above value, e.g. 30 gives Size28, 100 gives Size96 and 10
     * falls back to Size16. It relies on the entries being declared in ascending order.
     */
    companion object {
        /**
         * 不大于 value 的最大字号, 最小 Size16
         */
        @JvmStatic
        fun create(value: Int): TextFontSize = values().lastOrNull { it.size <= value } ?: Size16
    }
}

enum class TextScalingType { Type0, Type1 }

enum class TextInverseType { Type0, Type1 }

enum class TextFontParseType { Type0, Type1 }

enum class Typesetting { Horizontal, Vertical }

/**
 * 单色点阵图, 每行 (width + 7) / 8 字节, 位为 1 是黑点
 */
class BitImage(val width: Int, val height: Int, val data: ByteArray) {
    /**
     * Rounds up to whole bytes, e.g. width 10 needs 2 bytes per row, leaving the last 6 bits
     * unused.
     */
    val widthBytes: Int get() = (width + 7) / 8

    /**
     * Bits run most significant first, so x = 9 reads byte 1 of row y with mask 0x40.
     */
    fun isBlack(x: Int, y: Int): Boolean =
        (data[y * widthBytes + x / 8].toInt() and (0x80 shr (x % 8))) != 0
}

abstract class BaseModel {
    abstract val startPoint: Point
}

class TextModel(
    override val startPoint: Point,
    val content: String,
    val fontSize: TextFontSize,
    val widthMultiple: TextFontSize,
    val heightMultiple: TextFontSize,
    val scalingType: TextScalingType,
    val bold: Boolean,
    val inverse: Boolean,
    val colorful: Boolean,
    val underline: Boolean,
    val inverseType: TextInverseType,
    val alignment: Alignment,
    val alignmentNew: AlignmentNew,
    val typesetting: Typesetting,
    val rotation: RotationAngle,
    val fontParseType: TextFontParseType,
    val rect: Rect?
) : BaseModel() {
    /**
     * Extra gap between lines in points; both parsers step down by fontSize + lineHeight.
     */
    var lineHeight: Int = 0
    var letterSpacing: Int = 0
}

class LineModel(override val startPoint: Point, val endPoint: Point, val lineWidth: Int) : BaseModel()

class BoxModel(override val startPoint: Point, val endPoint: Point, val lineWidth: Int, val filled: Boolean) : BaseModel()

class ImageModel(override val startPoint: Point, val image: BitImage, val widthColorful: Boolean = false) : BaseModel()

/**
 * barcodeTotalWidth sets the narrow-bar width, while width is the box the bars are centred in.
 */
class BarcodeModel(
    override val startPoint: Point,
    val content: String,
    val type: OneBarcodeType,
    val ratio: BarcodeWidthToNarrowRatio,
    val width: Int,
    val height: Int,
    val barcodeTotalWidth: Int,
    val textAlignment: AlignmentNew,
    val typesetting: Typesetting
) : BaseModel()

/**
 * unitWidth: 每个模块的点数
 */
class QRCodeModel(
    override val startPoint: Point,
    val content: String,
    val level: QRCodeErrorCorrectionLevel,
    val typesetting: Typesetting,
    val unitWidth: Int
) : BaseModel()

/**
 * 一张面单: 页宽高(点), 对齐(0 左, 1 居中, 2 右), 份数和元素
 */
class SheetExtrasModel(
    val pageWidth: Int,
    val pageHeight: Int,
    val models: List<BaseModel>,
    val alignType: Int = 0,
    val copies: Int = 1
)
