/*
 * Shares a 32-entry LRU cache of generated images. On a miss, getCacheBitmap calls create and
 * stores the result under the key.
 */
package com.brivitro.print.core.models

import android.util.LruCache

private val bitmapCache = LruCache<String, Any>(32)

/**
 * 按 key 缓存生成的图片, 没有时调用 create 生成
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getCacheBitmap(key: String, create: () -> T): T {
    bitmapCache.get(key)?.let { return it as T }
    return create().also { bitmapCache.put(key, it) }
}
