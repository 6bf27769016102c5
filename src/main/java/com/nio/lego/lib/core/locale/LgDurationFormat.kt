package com.nio.lego.lib.core.locale

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import kotlin.time.Duration

/**
 * Localised durations ("3 days", "1 hr, 5 min") through ICU's MeasureFormat.
 */
class LgDurationFormat(locale: Locale) {
    private val measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.SHORT)

    enum class Unit(val measureUnit: MeasureUnit, val millis: Long) {
        DAY(MeasureUnit.DAY, 86_400_000L),
        HOUR(MeasureUnit.HOUR, 3_600_000L),
        MINUTE(MeasureUnit.MINUTE, 60_000L),
        SECOND(MeasureUnit.SECOND, 1_000L),
    }

    fun formatAbsolute(value: Long, unit: Unit): String = measureFormat.format(Measure(value, unit.measureUnit))

    /**
     * The non-zero parts of duration from days down to smallestUnit; a duration shorter than
     * smallestUnit gives "0" of that unit.
     */
    fun format(duration: Duration, smallestUnit: Unit): String {
        var rest = duration.inWholeMilliseconds
        val measures = Unit.values().filter { it.ordinal <= smallestUnit.ordinal }.mapNotNull { unit ->
            val value = rest / unit.millis
            rest %= unit.millis
            if (value > 0) Measure(value, unit.measureUnit) else null
        }
        if (measures.isEmpty()) return formatAbsolute(0, smallestUnit)
        return measureFormat.formatMeasures(*measures.toTypedArray())
    }
}
