/*
 * Estimates text width in points and wraps and aligns lines for both parsers. Any char above 0x7F
 * counts as a full font size and others as half, e.g. "A中" at Size24 is 12 + 24 = 36.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.models.TextFontSize

/**
 * 文本宽度(点): 汉字等全角字符占一个字号, 半角字符占半个
 */
fun textSize(text: CharSequence, fontSize: TextFontSize): Int =
    text.sumOf { if (it.code > 0x7f) fontSize.size else fontSize.size / 2 }

/**
 * 按 width(点)折行; width <= 0 时不折行
 */
fun textLines(text: String, fontSize: TextFontSize, width: Int): List<String> {
    if (width <= 0) return text.split("\n")
    val lines = ArrayList<String>()
    for (paragraph in text.split("\n")) {
        val line = StringBuilder()
        for (c in paragraph) {
            // Wraps greedily, char by char. A line always takes at least one char, so a char wider
            // than width still gets a line of its own.
            if (line.isNotEmpty() && textSize(line.toString() + c, fontSize) > width) {
                lines.add(line.toString())
                line.setLength(0)
            }
            line.append(c)
        }
        lines.add(line.toString())
    }
    return lines
}

/**
 * 对齐后的横向偏移
 */
fun alignOffset(line: String, fontSize: TextFontSize, width: Int, alignment: com.brivitro.print.core.models.Alignment): Int {
    val free = width - textSize(line, fontSize)
    if (width <= 0 || free <= 0) return 0
    return when (alignment) {
        com.brivitro.print.core.models.Alignment.Center -> free / 2
        com.brivitro.print.core.models.Alignment.Right -> free
        else -> 0
    }
}
