/*
 * Unit conversions for byte sizes and dp/px, Boolean selection helpers, and adapters that fire
 * ResultWrapper callbacks from a builder lambda. The dp/px functions share one lazily read system
 * density. Each callback helper builds a fresh ResultWrapper by running the lambda, then fires the
 * one event on it.
 */
package com.solmevia.common.util

import com.solmevia.common.bean.ResultWrapper
import com.solmevia.common.bean.User
import com.solmevia.common.net.FastNet
import android.content.res.Resources
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlin.math.ceil

const val oneGB = 1024 * 1024 * 1024
const val oneKB = 1024
const val oneMB = 1024 * 1024

fun Long.byteFormat(): String {
    return when {
        this > oneGB -> {
            "${
                BigDecimal(this.toDouble() / oneGB).setScale(2, RoundingMode.HALF_UP).toDouble()
            }GB"
        }
        this > oneMB -> {
            "${
                BigDecimal(this.toDouble() / oneMB).setScale(2, RoundingMode.CEILING).toDouble()
            }MB"
        }
        this > oneKB -> {
            "${
                BigDecimal(this.toDouble() / oneKB).setScale(2, RoundingMode.CEILING).toDouble()
            }KB"
        }
        else -> {
            "${this}B"
        }
    }
}

/**
 * Rounds up, so 1 byte gives 1 and 1.5 MB gives 2; 0 gives 0.
 */
fun Long.byteToMB() = ceil(this / oneMB.toFloat()).toInt()

inline fun <reified T> Any.create(): T = FastNet.create(T::class.java)

/**
 * Read from system resources once on first use, e.g. at density 2.75, 3.dp2px() gives round(8.25)
 * = 8.
 */
private val density by lazy { Resources.getSystem().displayMetrics.density }
fun Int.dp2px(): Int = (this * density).roundToInt()

fun Long.dp2px(): Int = (this * density).roundToInt()

fun Double.dp2px(): Int = (this * density).roundToInt()

fun Float.dp2px(): Int = (this * density).roundToInt()

fun Int.px2dp(): Float = (this / density)

fun Long.px2dp(): Float = (this / density)

fun Double.px2dp(): Float = (this.toFloat() / density)

fun Float.px2dp(): Float = (this / density)

/**
 * A null user or one with a null or empty accountId is never "myself".
 */
fun User?.isMyself(): Boolean {
    if (this == null) return false
    return this.let { accountId?.isNotEmpty() == true && it.accountId == accountService()?.getAccountId() }
}

/**
 * A null receiver selects the false branch. The lambda overload evaluates only the chosen block.
 */
fun <T> Boolean?.judge(trueValue: T, falseValue: T): T {
    return if (this == true) trueValue else falseValue
}

fun <T> Boolean?.judge(trueBlock: () -> T, falseBlock: () -> T): T {
    return if (this == true) trueBlock() else falseBlock()
}

/**
 * Map payloads are delivered as null instead of the data. Each call reruns the builder lambda to
 * obtain callbacks.
 */
fun <T> ((ResultWrapper<T>) -> Unit)?.onSuccess(data: T?) {
    this?.apply {
        if (data is Map<*, *>) {
            wrapper(this).onSuccess(null)
        } else {
            wrapper(this).onSuccess(data)
        }
    }
}

private fun <T> wrapper(function: (ResultWrapper<T>) -> Unit): ResultWrapper<T> {
    val resultWrapper = ResultWrapper<T>()
    function.invoke(resultWrapper)
    return resultWrapper
}

fun <T> ((ResultWrapper<T>) -> Unit)?.onFailed(errorCode: Int?, errorMsg: String?) {
    this?.apply {
        wrapper(this).onFailed(errorCode, errorMsg)
    }
}

fun <T> ((ResultWrapper<T>) -> Unit)?.onComplete() {
    this?.apply {
        wrapper(this).onComplete()
    }
}

/**
 * Null gives an empty string; bytes are decoded as UTF-8.
 */
fun ByteArray?.toStr() = this?.let { String(it) } ?: ""
