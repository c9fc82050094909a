/*
 * Paints a sheet onto a white ARGB bitmap at one pixel per point, in list order. The result is
 * stored in bitmap only after every model is drawn, so an interrupted parse keeps the previous
 * result. Text wrapping, alignment, barcode module sizes and QR matrices come from the same
 * helpers and ZXing calls as CpclParser, so the preview lays elements out as the commands do. One
 * Paint is shared across models, so each branch sets or resets what it changes.
 */
package com.brivitro.print.core.parser.preview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.cpcl.alignOffset
import com.brivitro.print.core.models.cpcl.textLines
import com.brivitro.print.core.models.image.toZXing
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.parser.IParser
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.encoder.Encoder

/**
 * 面单模型 -> 预览图(1 点 1 像素), 结果在 bitmap.
 * showRect: 画出文本框; enabled: 彩色元素用红色画出
 */
class PreviewParser : IParser<Unit> {

    var showRect = false
    var enabled = false
    /**
     * Replaced by each completed parse; it stays null until the first one.
     */
    var bitmap: Bitmap? = null

    override fun parse(sheetExtrasModel: SheetExtrasModel) {
        // Page sides are at least 1, so createBitmap is never asked for a zero size.
        val bmp = Bitmap.createBitmap(
            maxOf(1, sheetExtrasModel.pageWidth), maxOf(1, sheetExtrasModel.pageHeight), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK }
        for (model in sheetExtrasModel.models) {
            if (Thread.interrupted()) throw InterruptedException()
            // Reset each time because the box and rect branches leave the paint in stroke style.
            paint.style = Paint.Style.FILL
            when (model) {
                is TextModel -> {
                    paint.color = if (enabled && model.colorful) Color.RED else Color.BLACK
                    paint.textSize = model.fontSize.size.toFloat()
                    paint.isFakeBoldText = model.bold
                    val x = model.startPoint.x.toFloat()
                    var y = model.startPoint.y.toFloat()
                    val step = model.fontSize.size + model.lineHeight
                    canvas.save()
                    // Rotates about the start point, so rotated text pivots on its top-left
                    // corner.
                    canvas.rotate(model.rotation.degree.toFloat(), x, y)
                    val lines = if (model.typesetting == Typesetting.Vertical) model.content.map { it.toString() }
                    else textLines(model.content, model.fontSize, model.rect?.width ?: 0)
                    for (l in lines) {
                        val dx = alignOffset(l, model.fontSize, model.rect?.width ?: 0, model.alignment)
                        // Subtracting the negative ascent moves the baseline down, so y is the top
                        // of the line rather than its baseline.
                        canvas.drawText(l, x + dx, y - paint.ascent(), paint)
                        y += step
                    }
                    canvas.restore()
                    // The rect is drawn after restore, so it never rotates with the text.
                    if (showRect) model.rect?.let {
                        paint.style = Paint.Style.STROKE
                        paint.color = Color.BLUE
                        canvas.drawRect(it.x.toFloat(), it.y.toFloat(), (it.x + it.width).toFloat(), (it.y + it.height).toFloat(), paint)
                    }
                    paint.color = Color.BLACK
                }
                is LineModel -> {
                    paint.strokeWidth = model.lineWidth.toFloat()
                    canvas.drawLine(model.startPoint.x.toFloat(), model.startPoint.y.toFloat(), model.endPoint.x.toFloat(), model.endPoint.y.toFloat(), paint)
                }
                is BoxModel -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = model.lineWidth.toFloat()
                    canvas.drawRect(model.startPoint.x.toFloat(), model.startPoint.y.toFloat(), model.endPoint.x.toFloat(), model.endPoint.y.toFloat(), paint)
                }
                is InverseModel -> invert(bmp, model)
                is BarcodeModel -> {
                    val bars = Code128Writer().encode(model.content)
                    val narrow = maxOf(1, model.barcodeTotalWidth / bars.size)
                    // Uses the same narrow and offset arithmetic as CpclParser.barcode, so both
                    // place the bars alike.
                    val offset = maxOf(0, (model.width - bars.size * narrow) / 2)
                    val vertical = model.typesetting == Typesetting.Vertical
                    bars.forEachIndexed { i, black ->
                        if (!black) return@forEachIndexed
                        val p = offset + i * narrow
                        // Vertical bars stack upward from startPoint.y, each spanning model.height
                        // along x; e.g. offset 20 and narrow 4 put bar 0 between y - 24 and y -
                        // 20.
                        if (vertical) canvas.drawRect(model.startPoint.x.toFloat(), (model.startPoint.y - p - narrow).toFloat(), (model.startPoint.x + model.height).toFloat(), (model.startPoint.y - p).toFloat(), paint)
                        else canvas.drawRect((model.startPoint.x + p).toFloat(), model.startPoint.y.toFloat(), (model.startPoint.x + p + narrow).toFloat(), (model.startPoint.y + model.height).toFloat(), paint)
                    }
                }
                is QRCodeModel -> {
                    val matrix = Encoder.encode(model.content, model.level.toZXing(), mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")).matrix
                    val u = model.unitWidth
                    for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                        // Each dark module becomes a u x u square placed from startPoint, with no
                        // margin added.
                        if (matrix.get(x, y).toInt() == 1) {
                            val left = (model.startPoint.x + x * u).toFloat()
                            val top = (model.startPoint.y + y * u).toFloat()
                            canvas.drawRect(left, top, left + u, top + u, paint)
                        }
                    }
                }
                is ImageModel -> {
                    val img = model.image
                    for (y in 0 until img.height) for (x in 0 until img.width) {
                        val px = model.startPoint.x + x
                        val py = model.startPoint.y + y
                        // Pixels outside the page are dropped, and white bits are not painted, so
                        // whatever lies underneath shows through.
                        if (img.isBlack(x, y) && px in 0 until bmp.width && py in 0 until bmp.height) {
                            bmp.setPixel(px, py, if (enabled && model.widthColorful) Color.RED else Color.BLACK)
                        }
                    }
                }
            }
        }
        bitmap = bmp
    }

    /**
     * Inverts only what is already painted, so models after the InverseModel in the list are drawn
     * normally over the area.
     */
    private fun invert(bmp: Bitmap, model: InverseModel) {
        // Coordinates are clamped to the bitmap; an end before its start gives an empty range and
        // changes nothing.
        val x0 = model.startPoint.x.coerceIn(0, bmp.width)
        val x1 = model.endPoint.x.coerceIn(0, bmp.width)
        val y0 = model.startPoint.y.coerceIn(0, bmp.height)
        val y1 = model.endPoint.y.coerceIn(0, bmp.height)
        for (y in y0 until y1) for (x in x0 until x1) {
            val p = bmp.getPixel(x, y)
            // Each colour channel is flipped and alpha becomes opaque, e.g. white turns black.
            bmp.setPixel(x, y, Color.rgb(255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p)))
        }
    }
}
