/*
 * Produces a preview Bitmap of a sheet by running the base print with a PreviewParser and exposing
 * the parser's bitmap as data. The showRect and enabled values live on this printer and are copied
 * onto the parser at the start of each print call, so the chained setters only take effect on the
 * next print. After printing, the bitmap is cropped horizontally to the page width according to
 * alignType.
 */
package com.brivitro.print.core.printer.preview

import android.graphics.Bitmap
import com.brivitro.print.core.IResult
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.parser.preview.PreviewParser
import com.brivitro.print.core.printer.BasePrinter

class PreviewBitmapPrinter : BasePrinter<Unit>(PreviewParser()), IResult<Bitmap> {

    override var data: Bitmap? = null
    private var showRect: Boolean = false

    fun setShowRect(showRect: Boolean): PreviewBitmapPrinter {
        this.showRect = showRect
        return this
    }

    fun enabled(enabled: Boolean): PreviewBitmapPrinter {
        this.enabled = enabled
        return this
    }

    private var enabled: Boolean = false

    @Throws(InterruptedException::class)
    override fun print(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        (parser as PreviewParser).showRect = showRect
        (parser as PreviewParser).enabled = enabled
        // The parser's bitmap is read only after super.print returns.
        super.print(sheetExtrasModel, other)
        data = (parser as PreviewParser).bitmap?.run {
            // Crop only when the bitmap is wider than a valid page width
            if (sheetExtrasModel.pageWidth !in 1 until width) return@run this

            // alignType 1: centre, 2: right, otherwise left
            val offset = when (sheetExtrasModel.alignType) {
                // Centre alignment: a 600-wide bitmap with pageWidth 400 gives offset (600 - 400)
                // / 2 = 100.
                1 -> (width - sheetExtrasModel.pageWidth) / 2
                2 -> width - sheetExtrasModel.pageWidth
                else -> 0
            }
            // If createBitmap throws, the uncropped bitmap is kept as the result.
            try {
                Bitmap.createBitmap(
                    this,
                    offset,
                    0,
                    sheetExtrasModel.pageWidth,
                    height
                )
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Does nothing; the output of print is the bitmap stored in data.
     */
    override fun write(t: Unit, sheetExtrasModel: SheetExtrasModel, other: Any?) {
    }
}
