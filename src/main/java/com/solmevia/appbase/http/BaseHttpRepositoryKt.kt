@file:JvmName("BaseHttpRepositoryKt")

package com.solmevia.appbase.http

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 同步标志管理器
 * 
 * 做什么：使用Collections.synchronizedMap保存各个键对应的同步标志
 * 怎么做：使用AtomicBoolean作为标志，synchronizedMap保证Map操作安全
 */
val SYNC_FLAGS = Collections.synchronizedMap(mutableMapOf<String, AtomicBoolean>())
