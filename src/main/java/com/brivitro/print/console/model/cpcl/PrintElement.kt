/*
 * Converts one layout element into the printer models for its kind, chosen by the printElementType
 * code: text, horizontal or vertical line, box, image, horizontal or vertical barcode, or QR code.
 * A null code, an unknown code, blank data or a failed image load yields an empty list. Sizes are
 * converted from element units by ×8/10, and the page width by ×8, before being compared with
 * element coordinates. Small helpers turn the element's strings into start points, font sizes,
 * alignments and rotations. Bitmap.new resizes a loaded image to the element's box before it is
 * converted.
 */
package com.brivitro.print.console.model.cpcl

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.core.ext.application
import com.brivitro.print.core.models.Alignment
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BarcodeWidthToNarrowRatio
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.getCacheBitmap
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.Rect
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.RotationAngle.RotationAngle0
import com.brivitro.print.core.models.RotationAngle.RotationAngle90
import com.brivitro.print.core.models.RotationAngle.RotationAngle180
import com.brivitro.print.core.models.RotationAngle.RotationAngle270
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.TextScalingType
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.cpcl.textSize
import com.brivitro.print.core.models.image.barcodeWidth
import com.brivitro.print.core.models.image.qrCodeWidth
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.models.utlis.rotate
import com.brivitro.print.core.models.utlis.toBitImage
import kotlin.math.roundToInt

/**
 * Filter value that marks text or images for colour output; other filter values are compared as
 * literals in place.
 */
const val FILTER_COLORFUL = "colorful"

fun PrintElement.toBaseModel(pageWidth: Int, pageHeight: Int): List<BaseModel> {
    when(printElementType ?: return emptyList()) {
        "1-1", "1-2" -> { //文本
            if (data.isBlank()) return emptyList()

                val rotation = toRotation()

                // Shrinks the text box so its right edge plus the console's end padding stays on
                // the page; only unrotated text is clipped. Example: pageWidth 50 gives 400, and x
                // 300 with width 120 and padding 0 overflows by 20, so width becomes 100. Because
                // width is the element's own property, the change persists on the element.
                val pageWidthWithPadding = x + width + PrintConsole.instance.paddingEnd
                val realPageWidth = pageWidth * 8.0
                val overflow = pageWidthWithPadding - realPageWidth
                if (overflow > 0 && rotation == RotationAngle0) {
                    width -= overflow
                }

                val fontSize = toFontSize()
                val w = width.toInt()
                val h = height.toInt()

                // Extra spacing beyond the font size is scaled by 8/10. Example: lineHeight 30 and
                // fontSize 20 give (10 / 10 × 8) = 8.
                val lineSpacing = ((lineHeight - this.fontSize) / 10 * 8.0).roundToInt().run {
                    0 + this
                }
                val letterSpace = (letterSpacing / 10 * 8).roundToInt().run {
                    0 + this
                }
                // Integer division, so spacing smaller than one glyph adds nothing. Example:
                // letterSpace 32 with a 16-size font gives 2, so four spaces are appended. The
                // padded builder is used only when measuring width; the model still receives the
                // original data.
                val addCount = letterSpace / fontSize.size
                val builder = StringBuilder(data)
                if (addCount > 0) (0 until (addCount * 2)).forEach { _ ->
                    builder.append(" ")
                }
                // A box narrower than one glyph plus its spacing is replaced by the measured text
                // width; otherwise the given width is kept.
                val realWidth = if (width.toInt() < fontSize.size + letterSpace) {
                    textSize(builder, fontSize)
                } else w
                // Same fallback for height: one glyph plus line spacing when the box is too short.
                val realHeight = if (height.toInt() < fontSize.size + lineSpacing) {
                    fontSize.size + lineSpacing
                } else h
                val needInverse = filter == "黑底白字"

                // The clipping Rect is passed only when both dimensions are positive, otherwise
                // null.
                val model = TextModel(
                    toStartPoint(),
                    data,
                    fontSize,
                    widthMultiple = TextFontSize.Size16,
                    heightMultiple = TextFontSize.Size72,
                    TextScalingType.Type0,
                    fontWeight != "normal",
                    needInverse,
                    filter == FILTER_COLORFUL,
                    false,
                    TextInverseType.Type1,
                    toAlignment(),
                    toAlignmentNew(),
                    if (printElementType == "1-1") Typesetting.Horizontal else Typesetting.Vertical,
                    rotation,
                    TextFontParseType.Type1,
                    if (realWidth > 0 && realHeight > 0) {
                        Rect(x.toInt(), y.toInt(), realWidth, realHeight)
                    } else null
                )
                model.lineHeight = lineSpacing
                model.letterSpacing = letterSpace
                // When the inverse filter literal matches, an InverseModel spanning the same text
                // bounds follows the text model, so the list then holds two entries.
                return if (needInverse) {
                    arrayListOf(model, InverseModel(
                        toStartPoint(),
                        Point(x.toInt() + realWidth, y.toInt() + realHeight),
                        model
                    ))
                } else arrayListOf(model)
        }
        "2-1" -> {
            // A horizontal rule runs from the start point across the width; height is ignored.
            val end = Point(x.toInt() + width.toInt(), y.toInt())
            return listOf(LineModel(toStartPoint(), end, lineWidth.toInt()))
        }
        "2-2" -> {
            // A vertical rule runs downward over the height; width is ignored.
            val end = Point(x.toInt(), y.toInt() + height.toInt())
            return listOf(LineModel(toStartPoint(), end, lineWidth.toInt()))
        }
        "2-3" -> {
            val array = ArrayList<BaseModel>()
            // Only the exact string "#000" counts as filled; a filled box is followed by an
            // InverseModel over the same rectangle.
            val isFilled = bg == "#000"
            array.add(BoxModel(
                toStartPoint(),
                Point((x + width).toInt(), (y + height).toInt()),
                lineWidth.toInt(),
                bg == "#000"
            ))
            if (isFilled) {
                array.add(InverseModel(
                    toStartPoint(),
                    Point((x + width).toInt(), (y + height).toInt())
                ))
            }
            return array
        }
        "3" -> {
            if (srcImg.isBlank()) {
                return emptyList()
            }
            // Rewrites the element's own srcImg, so later calls see the https form.
            if (srcImg.startsWith("http://")) {
                srcImg = srcImg.replaceFirst("http://", "https://")
            }
            try {
                // The cache key is the URL followed by the size, e.g. "a.png" at 100×50 gives
                // "a.png10050", so each size is decoded separately.
                val bitImage = getCacheBitmap("$srcImg${width.toInt()}${height.toInt()}") {
                    val target = Glide.with(application)
                        .asBitmap()
                        .load(srcImg)
                        .submit()
                    try {
                        target.get()
                            .new(width.toInt(), height.toInt())
                            .rotate(rotate)
                            .toBitImage(
                                needReverse = !srcImg.matches(".*\\.[jJ][pP][eE]?[gG]".toRegex())
                            )
                    } finally {
                        // Releases the Glide request even when scaling or conversion throws.
                        Glide.with(application).clear(target)
                    }
                }
                return listOf(
                    ImageModel(
                        toStartPoint(),
                        bitImage,
                        widthColorful = filter == FILTER_COLORFUL
                    )
                )
            }
            catch (e: Exception) {
                // Any load or decode error drops the image silently.
                return emptyList()
            }
        }
        "4-1","4-2" -> {
            if (data.isBlank()) return emptyList()
            val barcode = data.replace(" ", "")
            var w = width.toInt()
            // 20 units are kept free for the human-readable text line when codeTextShow is set.
            var h = if (codeTextShow) height.toInt() - 20 else height.toInt()
            var bw = barcodeWidth(barcode, width.toInt())
            val start = when (printElementType) {
                "4-2" -> {
                    // A vertical barcode swaps the roles of width and height and is anchored at
                    // the bottom-left corner (y + height).
                    w = height.toInt()
                    h = if (codeTextShow) width.toInt() - 20 else width.toInt()
                    bw = barcodeWidth(barcode, height.toInt())
                    Point(x.toInt(), (y + height).toInt())
                }
                else -> toStartPoint()
            }
            val array = ArrayList<BaseModel>()
            array.add(BarcodeModel(
                startPoint = start,
                content = barcode,
                type = OneBarcodeType.Code128,
                ratio = BarcodeWidthToNarrowRatio.Ratio25,
                width = w,
                height = h,
                barcodeTotalWidth = bw,
                textAlignment = AlignmentNew.CenterCenter,
                typesetting = if (printElementType == "4-1") Typesetting.Horizontal else Typesetting.Vertical
            ))
            return array
        }
        "4-3" -> {
            if (data.isBlank()) return emptyList()
            return listOf(
                QRCodeModel(
                    toStartPoint(),
                    data,
                    QRCodeErrorCorrectionLevel.Middle,
                    Typesetting.Horizontal,
                    qrCodeWidth(data, width.toInt(), QRCodeErrorCorrectionLevel.Middle),
                )
            )
        }
        else -> return emptyList()
    }
}

private fun PrintElement.toStartPoint(): Point {
    return Point(x.toInt(), y.toInt())
}

fun PrintElement.toFontSize(): TextFontSize {
    // Example: font size 20 → 16 before TextFontSize.create picks the size.
    val value = (fontSize.toDouble() / 10 * 8).roundToInt()
    return TextFontSize.create(value)
}

private fun PrintElement.toAlignment(): Alignment {
    // Only the exact strings "center" and "flex-end" are recognised; anything else, including
    // null, is treated as left.
    return when (justifyContent) {
        "center" -> Alignment.Center
        "flex-end" -> Alignment.Right
        else -> Alignment.Left
    }
}

private fun PrintElement.toAlignmentNew(): AlignmentNew {
    // alignItems picks the vertical row and justifyContent the horizontal column; an unknown
    // alignItems is treated like flex-start.
    return when (alignItems) {
        "flex-start" -> {
            when (justifyContent) {
                "center" -> AlignmentNew.TopCenter
                "flex-end" -> AlignmentNew.TopEnd
                else -> AlignmentNew.TopStart
            }
        }
        "flex-end" -> {
            when (justifyContent) {
                "center" -> AlignmentNew.BottomCenter
                "flex-end" -> AlignmentNew.BottomEnd
                else -> AlignmentNew.BottomStart
            }
        }
        "center" -> {
            when (justifyContent) {
                "center" -> AlignmentNew.CenterCenter
                "flex-end" -> AlignmentNew.CenterEnd
                else -> AlignmentNew.CenterStart
            }
        }
        else -> {
            when (justifyContent) {
                "center" -> AlignmentNew.TopCenter
                "flex-end" -> AlignmentNew.TopEnd
                else -> AlignmentNew.TopStart
            }
        }
    }
}

private fun PrintElement.toRotation(): RotationAngle {
    return when (rotate) {
        // The direction is mirrored: 270 or -90 maps to RotationAngle90, and 90 or -270 maps to
        // RotationAngle270. Any other value, e.g. 45, falls back to no rotation.
        270,-90 -> RotationAngle90
        180,-180 -> RotationAngle180
        90,-270 -> RotationAngle270
        else -> RotationAngle0
    }
}

fun Bitmap.new(newWidth: Int, newHeight: Int): Bitmap {
    val width = this.width
    val height = this.height
    // Each axis is scaled independently, so the aspect ratio is not kept. Example: 200×100 to
    // 100×100 uses scales 0.5 and 1.0 with filtering on.
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
