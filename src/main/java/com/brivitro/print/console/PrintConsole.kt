/*
 * Keeps one process-wide store of print templates loaded from an assets directory, plus
 * environment and log settings. Callers chain the setters, then call init, which queues loading on
 * a single background thread. getLocalTemplates is queued on that same thread, so it sees the
 * loaded list when init was called first. findTemplate reads the map at once under the same lock
 * and returns null until loading has finished. Load failures go to the registered callbacks on the
 * background thread.
 */
package com.brivitro.print.console

import android.os.Handler
import android.os.Looper
import com.brivitro.print.console.callbak.ExceptionCallback
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.core.ext.application
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * 打印控制台: 管理打印模板(预置于 assets, 按 isvCode 存放), 环境和日志配置
 */
class PrintConsole private constructor() {

    companion object {
        @JvmStatic
        val instance: PrintConsole by lazy { PrintConsole() }

        /** 模板加载失败 */
        const val ERROR_TEMPLATE_LOAD = -100
    }

    var env: PrintEnv = PrintEnv.ENV_PRO
        private set
    var logConfig: LogConfig = LogConfig()
        private set

    /**
     * 文本右侧留白(点)
     */
    var paddingEnd: Int = 8

    private var presetPath: String? = null
    private var useLocalTemplatesWhenError = false
    private val exceptionCallbacks = CopyOnWriteArrayList<ExceptionCallback>()
    private val templates = HashMap<String, MutableList<ConsoleTemplate>>()
    /**
     * One worker thread runs loading and template reads in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun setEnv(env: PrintEnv): PrintConsole = apply { this.env = env }

    /**
     * 预置模板目录(assets 下), 目录名为 isvCode, 每个文件一个模板
     */
    fun presetFromAsset(path: String): PrintConsole = apply { presetPath = path }

    fun useLocalTemplatesWhenError(use: Boolean): PrintConsole = apply { useLocalTemplatesWhenError = use }

    fun setLogConfig(config: LogConfig): PrintConsole = apply { logConfig = config }

    fun addExceptionCallback(callback: ExceptionCallback): PrintConsole = apply { exceptionCallbacks.add(callback) }

    fun init() {
        executor.execute { loadPreset() }
    }

    /**
     * 本地模板, 在主线程回调
     */
    fun getLocalTemplates(isvCode: String, callback: (List<ConsoleTemplate>) -> Unit) {
        executor.execute {
            // Copies the list under the lock, so the callback gets a snapshot that later loads
            // cannot change. An unknown isvCode gives an empty list.
            val list = synchronized(templates) { ArrayList(templates[isvCode] ?: emptyList()) }
            mainHandler.post { callback(list) }
        }
    }

    /**
     * 按 isvCode 和模板编码找模板, 没有时为 null
     */
    fun findTemplate(isvCode: String?, code: String?): ConsoleTemplate? = synchronized(templates) {
        templates[isvCode]?.firstOrNull { it.code == code }
    }

    private fun loadPreset() {
        val path = presetPath ?: return
        // The last path segment is the isvCode, e.g. "templates/ISV01" stores its templates under
        // "ISV01".
        val isvCode = path.substringAfterLast('/')
        val loaded = ArrayList<ConsoleTemplate>()
        try {
            val assets = application.assets
            for (name in assets.list(path) ?: emptyArray()) {
                // Each file is parsed on its own, so one bad file is reported and skipped while
                // the rest still load.
                try {
                    val json = assets.open("$path/$name").bufferedReader().use { it.readText() }
                    loaded.add(ConsoleTemplate.fromJson(isvCode, json))
                } catch (e: Exception) {
                    fail(ExceptionInfo(ERROR_TEMPLATE_LOAD, "模板 $name 解析失败: ${e.message}", e))
                }
            }
        } catch (e: Exception) {
            fail(ExceptionInfo(ERROR_TEMPLATE_LOAD, "模板目录 $path 读取失败: ${e.message}", e))
        }
        // An empty directory is reported but still stored, replacing any earlier list for that
        // isvCode.
        if (loaded.isEmpty()) fail(ExceptionInfo(ERROR_TEMPLATE_LOAD, "模板目录 $path 没有模板"))
        synchronized(templates) { templates[isvCode] = loaded }
    }

    private fun fail(info: ExceptionInfo) {
        // CopyOnWriteArrayList iterates over a snapshot, so callbacks added during loading do not
        // break this loop.
        for (callback in exceptionCallbacks) callback.onFail(info)
    }
}
