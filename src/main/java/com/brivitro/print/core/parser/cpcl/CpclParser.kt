/*
 * Writes a sheet as CPCL text commands: a header with the page height and copies, commands for
 * each model in list order, then FORM and PRINT. Every command goes through the single buffer out,
 * which parse resets first, so one instance must not parse on two threads at once. Text wrapping,
 * alignment and barcode centring use the same helpers and arithmetic as PreviewParser, so both
 * place elements alike.
 */
package com.brivitro.print.core.parser.cpcl

import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.cpcl.alignOffset
import com.brivitro.print.core.models.cpcl.textLines
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.parser.IParser
import com.google.zxing.oned.Code128Writer
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * 面单模型 -> CPCL 指令(GBK 编码)
 */
class CpclParser : IParser<ByteArray> {

    private val out = ByteArrayOutputStream()

    override fun parse(sheetExtrasModel: SheetExtrasModel): ByteArray {
        out.reset()
        // Header fields are offset 0, 200 dpi both ways, the page height in points and the copy
        // count.
        line("! 0 200 200 ${sheetExtrasModel.pageHeight} ${sheetExtrasModel.copies}")
        line("PAGE-WIDTH ${sheetExtrasModel.pageWidth}")
        for (model in sheetExtrasModel.models) {
            // Checked for each model. Thread.interrupted clears the flag, and the next reset
            // discards the half-written buffer.
            if (Thread.interrupted()) throw InterruptedException()
            when (model) {
                is TextModel -> text(model)
                is LineModel -> line("LINE ${model.startPoint.x} ${model.startPoint.y} ${model.endPoint.x} ${model.endPoint.y} ${model.lineWidth}")
                is BoxModel -> line("BOX ${model.startPoint.x} ${model.startPoint.y} ${model.endPoint.x} ${model.endPoint.y} ${model.lineWidth}")
                is InverseModel -> line("INVERSE-LINE ${model.startPoint.x} ${model.startPoint.y} ${model.endPoint.x} ${model.startPoint.y} ${model.endPoint.y - model.startPoint.y}")
                is BarcodeModel -> barcode(model)
                is QRCodeModel -> {
                    line("BARCODE QR ${model.startPoint.x} ${model.startPoint.y} M 2 U ${model.unitWidth}")
                    line("${model.level.cpcl}A,${model.content}")
                    line("ENDQR")
                }
                is ImageModel -> image(model)
            }
        }
        line("FORM")
        line("PRINT")
        return out.toByteArray()
    }

    private fun text(model: TextModel) {
        // 16 点用 55 号字体, 其余用 24 点字体放大
        val font = if (model.fontSize.size <= TextFontSize.Size16.size) "55 0" else "24 0"
        // Sizes above 16 scale font 24 by fontSize / 24, e.g. 48 gives 2, while 40 and 20 give 1,
        // so no SETMAG is sent.
        val mag = if (model.fontSize.size <= TextFontSize.Size16.size) 1 else maxOf(1, model.fontSize.size / 24)
        val command = when (model.rotation) {
            RotationAngle.RotationAngle90 -> "T90"
            RotationAngle.RotationAngle180 -> "T180"
            RotationAngle.RotationAngle270 -> "T270"
            else -> "TEXT"
        }
        if (mag > 1) line("SETMAG $mag $mag")
        if (model.bold) line("SETBOLD 1")
        if (model.letterSpacing > 0) line("SETSP ${model.letterSpacing}")
        val x = model.startPoint.x
        var y = model.startPoint.y
        // Each line, or each char in vertical text, moves down by the font size plus the extra
        // lineHeight.
        val step = model.fontSize.size + model.lineHeight
        if (model.typesetting == Typesetting.Vertical) {
            for (c in model.content) {
                line("$command $font $x $y $c")
                y += step
            }
        } else {
            // Without a rect the width is 0, so textLines does not wrap and alignOffset gives 0.
            val width = model.rect?.width ?: 0
            for (l in textLines(model.content, model.fontSize, width)) {
                line("$command $font ${x + alignOffset(l, model.fontSize, width, model.alignment)} $y $l")
                y += step
            }
        }
        // Settings are turned off again so they do not carry into the next model's commands.
        if (model.letterSpacing > 0) line("SETSP 0")
        if (model.bold) line("SETBOLD 0")
        if (mag > 1) line("SETMAG 0 0")
    }

    private fun barcode(model: BarcodeModel) {
        val modules = Code128Writer().encode(model.content).size
        // The module count comes from Code128 encoding whatever the barcode type. E.g. 90 modules,
        // total 360 and box width 400 give narrow 4 and offset 20.
        val narrow = maxOf(1, model.barcodeTotalWidth / modules)
        val offset = maxOf(0, (model.width - modules * narrow) / 2)
        if (model.typesetting == Typesetting.Vertical) {
            // Vertical codes shift up by the offset, as the preview draws them upward from
            // startPoint.y.
            line("VBARCODE ${model.type.cpcl} $narrow ${model.ratio.value} ${model.height} ${model.startPoint.x} ${model.startPoint.y - offset} ${model.content}")
        } else {
            line("BARCODE ${model.type.cpcl} $narrow ${model.ratio.value} ${model.height} ${model.startPoint.x + offset} ${model.startPoint.y} ${model.content}")
        }
    }

    private fun image(model: ImageModel) {
        val image = model.image
        // An empty image, such as the one made from a null watermark bitmap, writes nothing.
        if (image.width == 0 || image.height == 0) return
        val hex = StringBuilder(image.data.size * 2)
        // Masking with 0xff keeps negative bytes as two hex digits, e.g. -1 becomes FF.
        for (b in image.data) hex.append(String.format("%02X", b.toInt() and 0xff))
        line("EG ${image.widthBytes} ${image.height} ${model.startPoint.x} ${model.startPoint.y} $hex")
    }

    private fun line(command: String) {
        // Each command ends with CRLF and is GBK-encoded so Chinese text prints. Chars that GBK
        // cannot map become the charset's replacement byte.
        out.write((command + "\r\n").toByteArray(GBK))
    }

    companion object {
        val GBK: Charset = Charset.forName("GBK")
    }
}
