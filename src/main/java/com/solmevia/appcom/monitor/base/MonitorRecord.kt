package com.solmevia.appcom.monitor.base

/**
 * One observation of the monitor: what kind it is, what was seen, and when.
 */
class MonitorRecord(val type: String, val content: String, val time: Long = System.currentTimeMillis()) {
    override fun toString(): String = "$time $type $content"
}
