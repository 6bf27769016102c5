package com.solmevia.appcom.monitor

import android.app.Application
import com.solmevia.appcom.monitor.base.MonitorRecord

/**
 * The app's monitor: every record it is given goes to each consumer that init registered, in the
 * order they were added.
 */
object SkyMonitor {
    fun interface RecordConsumer {
        fun consumeRecord(record: MonitorRecord)
    }

    class Builder {
        internal val consumers = ArrayList<RecordConsumer>()

        fun addRecordConsumer(consumer: RecordConsumer): Builder = apply { consumers.add(consumer) }
    }

    @Volatile
    private var consumers: List<RecordConsumer> = emptyList()

    @Suppress("UNUSED_PARAMETER")
    fun init(application: Application, builder: Builder) {
        consumers = builder.consumers.toList()
    }

    fun record(record: MonitorRecord) {
        consumers.forEach { it.consumeRecord(record) }
    }
}
