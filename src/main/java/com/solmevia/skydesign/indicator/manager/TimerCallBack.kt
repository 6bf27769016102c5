package com.solmevia.skydesign.indicator.manager

/** Called on the main thread each time a KTimer ticks. */
interface TimerCallBack {
    fun onChange()
}
