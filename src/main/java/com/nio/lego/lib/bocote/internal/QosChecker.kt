/*
 * Counts the bytes of text accepted since a window start and rejects input once the average rate
 * reaches maxQosSpeed; checkQos adds to the count and restarts the window after maxQosPeriod,
 * while reset restarts it at once, both under the instance lock.
 */
package com.nio.lego.lib.bocote.internal

import android.text.TextUtils

internal class QosChecker(
    private val maxQosSpeed: Long,
    private val minQosPeriod: Long,
    private val maxQosPeriod: Long,
) {

    private var qosTimeStart: Long = 0
    private var qosSize: Long = 0

    @Synchronized
    fun checkQos(input: String): Boolean {
        if (TextUtils.isEmpty(input)) {
            return true
        }
        qosSize += (input.length * 2).toLong()
        val curTime = System.currentTimeMillis()
        val period = curTime - qosTimeStart
        var result = true
        // The rate is bytes per second, so 3000 bytes over 1500 ms gives 2000; nothing is rejected
        // until minQosPeriod has passed, and before any reset the start is 0, so the first period
        // is the whole clock value.
        if (period >= minQosPeriod && qosSize * 1000 / period >= maxQosSpeed) {
            result = false
        }
        if (period > maxQosPeriod) {
            qosTimeStart = System.currentTimeMillis()
            qosSize = 0
        }
        return result
    }

    @Synchronized
    fun reset() {
        qosTimeStart = System.currentTimeMillis()
        qosSize = 0
    }
}
