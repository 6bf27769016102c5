/*
 * A Handler on the main looper reposts one Runnable until ticks reaches count. For example,
 * intervalMs 100 and count 3 call onChange at about 100, 200 and 300 ms, then stop.
 */
package com.solmevia.skydesign.indicator.manager

import android.os.Handler
import android.os.Looper

/**
 * Ticks count times on the main thread, one tick every intervalMs, the first after one interval.
 */
class KTimer(private val intervalMs: Long, private val count: Int) {
    private val handler = Handler(Looper.getMainLooper())
    private var callBack: TimerCallBack? = null
    private var ticks = 0

    private val tick = object : Runnable {
        override fun run() {
            ticks++
            callBack?.onChange()
            if (ticks < count) {
                handler.postDelayed(this, intervalMs)
            }
        }
    }

    fun setTimerCallBack(callBack: TimerCallBack) {
        this.callBack = callBack
    }

    fun start() {
        ticks = 0
        // Drops a pending tick so a restart does not run two chains. A count of zero or less posts
        // nothing.
        handler.removeCallbacks(tick)
        if (count > 0) {
            handler.postDelayed(tick, intervalMs)
        }
    }
}
