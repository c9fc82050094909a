/*
 * Holds inverse-region models and bitmap helpers that rotate images and reduce them to the
 * BitImage bit layout the parsers print.
 */
package com.brivitro.print.core.models.utlis

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BitImage
import com.brivitro.print.core.models.Point

/**
 * 反色区域: startPoint 到 endPoint 的矩形内黑白互换; model 为被反色的元素(可空)
 */
class InverseModel(override val startPoint: Point, val endPoint: Point, val model: BaseModel? = null) : BaseModel()

/**
 * 顺时针旋转 degree 度, 0 时原图返回
 */
fun Bitmap.rotate(degree: Int): Bitmap {
    /**
     * Any multiple of 360, negatives included, returns the same instance without copying.
     */
    if (degree % 360 == 0) return this
    val matrix = Matrix().apply { postRotate(degree.toFloat()) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * 转单色点阵: 亮度低于 128 为黑点. needReverse 时透明像素当白底(png 的透明底), 否则按颜色算
 */
fun Bitmap.toBitImage(needReverse: Boolean = false): BitImage {
    val widthBytes = (width + 7) / 8
    val data = ByteArray(widthBytes * height)
    for (y in 0 until height) for (x in 0 until width) {
        val p = getPixel(x, y)
        // Skipping leaves the bit at 0 (white), so a transparent background stays blank even if
        // its stored colour is black.
        if (needReverse && Color.alpha(p) < 128) continue
        // Luminance with 0.299/0.587/0.114 weights, e.g. (100,150,200) gives 140, which prints
        // white.
        val gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000
        if (gray < 128) {
            val i = y * widthBytes + x / 8
            data[i] = (data[i].toInt() or (0x80 shr (x % 8))).toByte()
        }
    }
    return BitImage(width, height, data)
}
