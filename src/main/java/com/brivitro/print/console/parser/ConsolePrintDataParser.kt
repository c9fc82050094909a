/*
 * Builds a printable sheet from one set of print data. It looks up the template through
 * PrintConsole, fills placeholders in each element, converts the elements and the watermark to
 * core models, and sizes the page. Set isvCode and templateCode before calling parse, and the
 * template must already be loaded.
 */
package com.brivitro.print.console.parser

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.model.cpcl.toBaseModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import org.json.JSONObject

/**
 * 用模板(isvCode + templateCode)把打印数据解析为面单模型: 元素的 data 和 srcImg 中的 ${字段}
 * 取自打印数据的 JSON, 没有的字段为空
 */
class ConsolePrintDataParser {

    var isvCode: String? = null
        private set
    var templateCode: String? = null
        private set
    var isvUser: String? = null
        private set

    fun setIsvCode(isvCode: String?): ConsolePrintDataParser = apply { this.isvCode = isvCode }

    fun setTemplateCode(templateCode: String?): ConsolePrintDataParser = apply { this.templateCode = templateCode }

    fun setIsvUser(isvUser: String?): ConsolePrintDataParser = apply { this.isvUser = isvUser }

    fun parse(consoleData: ConsoleData): SheetExtrasModel {
        // Throws when the template is unknown or not yet loaded; invalid print data JSON also
        // throws from JSONObject.
        val template = PrintConsole.instance.findTemplate(isvCode, templateCode)
            ?: throw IllegalStateException("没有打印模板 $isvCode/$templateCode")
        val json = JSONObject(consoleData.data)
        val models = ArrayList<BaseModel>()
        for (element in template.elements) {
            // Works on a copy, so the shared template elements keep their placeholders for the
            // next parse.
            val e = element.copy(data = fill(element.data, json), srcImg = fill(element.srcImg, json))
            models.addAll(e.toBaseModel(template.pageWidth, template.pageHeight))
        }
        (consoleData.watermark ?: template.watermark)?.let {
            models.add(it.toBaseModel(template.pageWidth, template.pageHeight))
        }
        // Template sizes are in millimetres and the sheet uses 8 points per millimetre, so a 76 x
        // 130 template gives 608 x 1040.
        return SheetExtrasModel(template.pageWidth * 8, template.pageHeight * 8, models)
    }

    /**
     * Replaces each ${word} with that field's text; a missing key or JSON null gives an empty
     * string, e.g. "No. ${id}" with {"id":42} becomes "No. 42".
     */
    private fun fill(text: String, json: JSONObject): String =
        PLACEHOLDER.replace(text) { json.opt(it.groupValues[1])?.takeIf { v -> v != JSONObject.NULL }?.toString() ?: "" }

    companion object {
        private val PLACEHOLDER = Regex("\\$\\{(\\w+)\\}")
    }
}
