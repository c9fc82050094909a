/*
 * Gets the current Application once, by reflection, for code that has no Context.
 */
package com.brivitro.print.core.ext

import android.app.Application

/**
 * 当前进程的 Application
 */
val application: Application by lazy {
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
