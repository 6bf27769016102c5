/*
 * Exposes setters that write straight into BocConfig; each only assigns a field, so a change
 * applies to whatever reads the config next.
 */
package com.nio.lego.lib.bocote

/**
 * Bocote 入口
 */
object Bocote {

    fun setChannel(channel: String?) {
        BocConfig.channel = channel!!
    }

    fun printModuleName(enable: Boolean) {
        BocConfig.printModuleName = enable
    }

    fun enableDebug(enable: Boolean) {
        BocConfig.isDebug = enable
    }

    fun enableEncryption(enable: Boolean) {
        BocConfig.enableEncryption = enable
    }

    fun enableQos(enable: Boolean) {
        BocConfig.enableQos = enable
    }
}
