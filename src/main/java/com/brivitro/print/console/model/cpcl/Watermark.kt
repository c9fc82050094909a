/*
 * Renders a watermark as a page-sized image model: text, opacity, rotation and tiling produce a
 * bitmap, which is cropped and converted into a cached bit image placed at the watermark's start
 * point.
 */
package com.brivitro.print.console.model.cpcl

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.getCacheBitmap
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.image.createWatermarkBitImage
import com.brivitro.print.core.models.image.createWatermarkBitmap
import com.brivitro.print.core.models.image.crop
import kotlin.math.roundToInt

fun Watermark.toBaseModel(pageWidth: Int, pageHeight: Int): BaseModel {
    val start = toStartPoint()
    // The font size is scaled by 8/10 and kept as a float, e.g. 20 → 16.0.
    val fs = (fontSize.toFloat() / 10f * 8f)
    // Page sides of 100 or less are raised to 100 before being multiplied by 8, so the canvas is
    // at least 800 on each side.
    val w = if (pageWidth <= 100) 100 * 8 else pageWidth * 8
    val h = if (pageHeight <= 100) 100 * 8 else pageHeight * 8
    val bitImage = getCacheBitmap(
        "$text$fs${(opacity * 255.0).toInt()}${w}${h}${rotate.toFloat()}$column$rows" +
            "_${x}_${y}_${pageWidth}_${pageHeight}"
    ) {
        createWatermarkBitmap(
            text,
            fs,
            1000,
            (opacity * 255.0).toInt(),
            w,
            h,
            rotate,
            column,
            rows
        )
            ?.let {
                // Keeps only the part from the start point to the page edge, with 32 more removed
                // horizontally. Example: pageWidth 60 and x 40 give 480 − 40 − 32 = 408.
                crop(
                    it,
                    ((pageWidth * 8) - x - 32).roundToInt(),
                    ((pageHeight * 8) - y).roundToInt()
                )
            }
            .createWatermarkBitImage()
    }

    return ImageModel(start, bitImage)
}

private fun Watermark.toStartPoint(): Point {
    return Point(x.toInt(), y.toInt())
}
