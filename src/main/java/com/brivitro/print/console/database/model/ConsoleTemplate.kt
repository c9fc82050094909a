/*
 * Turns one template JSON document into an immutable ConsoleTemplate with its elements and
 * optional watermark. Only code, pageWidth, pageHeight and the elements array are required. If one
 * is missing, JSONObject throws, and PrintConsole reports that file and skips it.
 */
package com.brivitro.print.console.database.model

import com.brivitro.print.console.model.cpcl.PrintElement
import com.brivitro.print.console.model.cpcl.Watermark
import org.json.JSONObject

/**
 * 打印模板: 页宽高(毫米), 元素和可选的水印
 */
data class ConsoleTemplate(
    val code: String,
    val isvCode: String,
    val name: String,
    val pageWidth: Int,
    val pageHeight: Int,
    val elements: List<PrintElement>,
    val watermark: Watermark?
) {
    companion object {
        @JvmStatic
        fun fromJson(isvCode: String, json: String): ConsoleTemplate {
            val o = JSONObject(json)
            val list = o.getJSONArray("elements")
            // Elements keep the array order, which is the order the parsers later draw them in.
            val elements = (0 until list.length()).map {
                val e = list.getJSONObject(it)
                // Each absent field falls back to the same default that PrintElement declares,
                // except lineHeight, which falls back to fontSize; e.g. an element with only
                // fontSize 24 gets lineHeight 24.0.
                PrintElement(
                    printElementType = e.optString("printElementType", null),
                    data = e.optString("data"),
                    x = e.optDouble("x", 0.0),
                    y = e.optDouble("y", 0.0),
                    width = e.optDouble("width", 0.0),
                    height = e.optDouble("height", 0.0),
                    fontSize = e.optInt("fontSize", 30),
                    lineHeight = e.optDouble("lineHeight", e.optInt("fontSize", 30).toDouble()),
                    letterSpacing = e.optDouble("letterSpacing", 0.0),
                    fontWeight = e.optString("fontWeight", "normal"),
                    filter = e.optString("filter", null),
                    justifyContent = e.optString("justifyContent", null),
                    alignItems = e.optString("alignItems", null),
                    rotate = e.optInt("rotate", 0),
                    srcImg = e.optString("srcImg"),
                    codeTextShow = e.optBoolean("codeTextShow", false),
                    lineWidth = e.optDouble("lineWidth", 2.0),
                    bg = e.optString("bg", null)
                )
            }
            // The watermark exists only when a "watermark" object is present, and its missing
            // fields take the Watermark defaults.
            val watermark = o.optJSONObject("watermark")?.let {
                Watermark(
                    it.optString("text"), it.optInt("fontSize", 40), it.optDouble("opacity", 0.3),
                    it.optInt("rotate", -30), it.optInt("column", 2), it.optInt("rows", 3),
                    it.optDouble("x", 0.0), it.optDouble("y", 0.0)
                )
            }
            // An isvCode inside the JSON wins over the one taken from the directory name.
            return ConsoleTemplate(
                o.getString("code"), o.optString("isvCode", isvCode), o.optString("name"),
                o.getInt("pageWidth"), o.getInt("pageHeight"), elements, watermark
            )
        }
    }
}
