package com.solmevia.skylog

/**
 * Frames each message between a top and a bottom border, one bordered line per message line, and
 * splits lines longer than logcat takes into chunks.
 */
class PrettyFormatStrategy private constructor(builder: Builder) : FormatStrategy {

    private val logStrategy: LogStrategy = builder.logStrategy

    override fun log(priority: Int, tag: String?, message: String) {
        log(SkyLog.DEFAULT_FEATURE, priority, tag, message)
    }

    override fun log(feature: Int, priority: Int, tag: String?, message: String) {
        logStrategy.log(feature, priority, tag, TOP_BORDER)
        message.lines().forEach { line ->
            line.chunked(CHUNK_SIZE).ifEmpty { listOf("") }.forEach {
                logStrategy.log(feature, priority, tag, "$HORIZONTAL_LINE $it")
            }
        }
        logStrategy.log(feature, priority, tag, BOTTOM_BORDER)
    }

    class Builder internal constructor() {
        internal val logStrategy: LogStrategy = LogcatLogStrategy()

        fun build(): PrettyFormatStrategy = PrettyFormatStrategy(this)
    }

    companion object {
        /** Logcat drops what a single entry carries past about 4 KB. */
        private const val CHUNK_SIZE = 4000
        private const val HORIZONTAL_LINE = "│"
        private const val TOP_BORDER = "┌────────────────────────────────────────────────────────"
        private const val BOTTOM_BORDER = "└────────────────────────────────────────────────────────"

        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
