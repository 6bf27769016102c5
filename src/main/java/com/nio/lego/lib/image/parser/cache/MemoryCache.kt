/*
 * Keeps IntArray values under String keys in an LruCache; since sizeOf is not overridden, maxSize
 * counts entries.
 */
package com.nio.lego.lib.image.parser.cache

import android.util.LruCache

class MemoryCache(maxSize: Int) : LruCache<String, IntArray>(maxSize)
