/*
 * Receives template load errors from PrintConsole, called on its background loading thread.
 */
package com.brivitro.print.console.callbak

import com.brivitro.print.console.model.ExceptionInfo

interface ExceptionCallback {
    fun onFail(exceptionInfo: ExceptionInfo)
}
