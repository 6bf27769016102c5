/*
 * Masks sensitive text by passing the input through each registered processor in turn, with each
 * one receiving the previous processor's output. By default it registers every mobile-phone and
 * telephone processor value plus the email processor. Each call creates one fresh list of index
 * ranges and passes that same list to every processor. When the chain is disabled, the input is
 * returned unchanged. In debug mode the input, the output and the elapsed milliseconds are logged.
 */
package com.nio.lego.lib.core.desensitization.text

import android.os.SystemClock
import com.nio.lego.lib.core.desensitization.text.processor.LgEmailDesensitizeProcessor
import com.nio.lego.lib.core.desensitization.text.processor.LgMobilePhoneDesensitizeProcessor
import com.nio.lego.lib.core.desensitization.text.processor.LgTelephoneDesensitizeProcessor
import com.nio.lego.lib.core.desensitization.text.processor.LgTextDesensitizeProcessor
import com.nio.lego.lib.core.log.CoreLog

/**
 * 默认处理的数据有：手机号、固定电话、邮箱
 */
class LgTextDesensitizeChain(
    // 是否开启默认的处理器（默认为true）
    enableDefaultProcessors: Boolean = true,
    // 是否启动脱敏功能（默认为true）
    private val isEnable: Boolean = true,
    // 是否是DEBUG模式（默认为false）
    private val isDebug: Boolean = false,
) : LgTextDesensitizeProcessor.Chain {

    /**
     * Because this is a set, adding the same processor twice keeps one entry, and mutableSetOf
     * keeps insertion order, so processors run in the order they were added.
     */
    private val processors: MutableSet<LgTextDesensitizeProcessor> = mutableSetOf()

    companion object {
        // TAG
        private const val TAG: String = "LgTextDesensitizeChain"
    }

    init {
        if (enableDefaultProcessors) {
            processors.addAll(LgMobilePhoneDesensitizeProcessor.values())
            processors.addAll(LgTelephoneDesensitizeProcessor.values())
            processors.add(LgEmailDesensitizeProcessor)
        }
    }

    /**
     * 添加处理器
     */
    override fun addProcessor(processor: LgTextDesensitizeProcessor) {
        this.processors.add(processor)
    }

    override fun process(input: String): String {
        if (!isEnable) {
            return input
        }
        val startTime = SystemClock.elapsedRealtime()

        // 间隔
        val indices: MutableList<IntRange> = mutableListOf()
        var result: String = input
        processors.forEach { processor ->
            result = processor.process(result, indices)
        }
        val endTime = SystemClock.elapsedRealtime()
        if (isDebug) {
            CoreLog.log.d(TAG, "数据脱敏输入 = $input")
            CoreLog.log.d(TAG, "数据脱敏结果 = $result")
            CoreLog.log.d(TAG, "数据脱敏：耗时（单位，毫秒） = ${endTime - startTime}")
        }
        return result
    }
}
