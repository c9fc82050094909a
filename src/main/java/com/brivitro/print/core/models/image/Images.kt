/*
 * Builds images and sizes for barcodes, QR codes and watermarks. The size helpers encode the
 * content with ZXing to count modules. createWatermarkBitmap tiles rotated text over a bitmap, and
 * createWatermarkBitImage thins that bitmap into a monochrome BitImage for printing.
 */
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.brivitro.print.core.models.BitImage
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

/**
 * Code128 条码实际总宽(点): 模块数 x 不超过 width 的最大窄条宽(至少 1 点)
 */
fun barcodeWidth(content: String, width: Int): Int {
    val modules = Code128Writer().encode(content).size
    // E.g. 90 modules in width 400 give 4 x 90 = 360. In width 60 the bar width floors at 1,
    // giving 90, which is wider than requested.
    return modules * maxOf(1, width / modules)
}

/**
 * 二维码模块宽(点): 使二维码不超过 width, 至少 1 点
 */
fun qrCodeWidth(content: String, width: Int, level: QRCodeErrorCorrectionLevel): Int {
    val size = Encoder.encode(content, level.toZXing(), mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        .matrix.width
    // Divides by the matrix side, e.g. 25 modules in 200 points give 8 points per module.
    return maxOf(1, width / size)
}

fun QRCodeErrorCorrectionLevel.toZXing(): ErrorCorrectionLevel = when (this) {
    QRCodeErrorCorrectionLevel.Low -> ErrorCorrectionLevel.L
    QRCodeErrorCorrectionLevel.Middle -> ErrorCorrectionLevel.M
    QRCodeErrorCorrectionLevel.Quartile -> ErrorCorrectionLevel.Q
    QRCodeErrorCorrectionLevel.High -> ErrorCorrectionLevel.H
}

/**
 * 水印图: 文字按 column 列 rows 行铺满 width x height, 每个旋转 rotate 度, 透明度 alpha(0-255),
 * 单个文字块最宽 maxTextWidth
 */
fun createWatermarkBitmap(
    text: String, textSize: Float, maxTextWidth: Int, alpha: Int,
    width: Int, height: Int, rotate: Int, column: Int, rows: Int
): Bitmap? {
    // When there is nothing to draw it returns null, which createWatermarkBitImage turns into an
    // empty image.
    if (text.isBlank() || width <= 0 || height <= 0 || column <= 0 || rows <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        this.alpha = alpha
        this.textSize = textSize
    }
    val cellW = width / column
    val cellH = height / rows
    // Text wraps inside the smaller of maxTextWidth and the cell width, never below 1.
    val layoutWidth = minOf(maxTextWidth, cellW).coerceAtLeast(1)
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, layoutWidth)
        .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
    for (r in 0 until rows) for (c in 0 until column) {
        canvas.save()
        // Moves to the cell centre, rotates there, then shifts back by half the layout, so each
        // block turns about its own centre. E.g. width 600 in 2 columns puts the centres at x 150
        // and 450.
        canvas.translate(c * cellW + cellW / 2f, r * cellH + cellH / 2f)
        canvas.rotate(rotate.toFloat())
        canvas.translate(-layoutWidth / 2f, -layout.height / 2f)
        layout.draw(canvas)
        canvas.restore()
    }
    return bitmap
}

/**
 * 从左上角裁出 width x height(不超过原图)
 */
fun crop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
    val w = width.coerceIn(1, bitmap.width)
    val h = height.coerceIn(1, bitmap.height)
    return Bitmap.createBitmap(bitmap, 0, 0, w, h)
}

/**
 * 水印转点阵: 有墨的像素隔点打印, 使水印浅于正文
 */
fun Bitmap?.createWatermarkBitImage(): BitImage {
    if (this == null) return BitImage(0, 0, ByteArray(0))
    val widthBytes = (width + 7) / 8
    val data = ByteArray(widthBytes * height)
    for (y in 0 until height) for (x in 0 until width) {
        // Any pixel with some alpha counts as ink, and only those where x + y is even are kept,
        // giving a checkerboard at half density.
        if (Color.alpha(getPixel(x, y)) > 0 && (x + y) % 2 == 0) {
            val i = y * widthBytes + x / 8
            data[i] = (data[i].toInt() or (0x80 shr (x % 8))).toByte()
        }
    }
    return BitImage(width, height, data)
}
