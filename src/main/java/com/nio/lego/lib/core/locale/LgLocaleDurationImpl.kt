/*
 * Turns a millisecond count into a duration string whose layout is chosen by an LgDurationToken
 * value. Single-unit tokens truncate to whole units and hand the count to
 * LgDurationFormat.formatAbsolute. The HH:MM:SS token builds a zero-padded clock string here. Any
 * other token splits the time into days, hours, minutes and seconds and passes the rebuilt
 * Duration to LgDurationFormat.format.
 */
package com.nio.lego.lib.core.locale

import java.util.Locale
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object LgLocaleDurationImpl {
    /**
     * Pads single digits with one leading zero, so 7 becomes "07" and 125 stays "125".
     */
    private fun generateNo(time: Long): String {
        return if (time < 10) {
            "0$time"
        } else {
            "$time"
        }
    }

    /**
     * These Int millisecond constants widen to Long when divided into timeMillis.
     */
    private const val ONE_DAY = 1000 * 60 * 60 * 24
    private const val ONE_HOUR = 1000 * 60 * 60
    private const val ONE_MINUTE = 1000 * 60
    private const val ONE_WEEK = 1000 * 60 * 60 * 24 * 7
    fun localizedDurationTime(
        timeMillis: Long,
        locale: Locale,
        @LgDurationToken format: String = LgDurationToken.TIME_DURATION_SPLICE,
        smallestUnit: LgDurationFormat.Unit = LgDurationFormat.Unit.SECOND,
    ): String? {
        return when (format) {
            LgDurationToken.TIME_DURATION_DDD -> {
                val days = timeMillis / ONE_DAY
                LgDurationFormat(locale).formatAbsolute(days, LgDurationFormat.Unit.DAY)
            }
            LgDurationToken.TIME_DURATION_HHHMMSS -> {
                // Hours are not capped at 24, so 90,061,000 ms gives "25:01:01".
                val hours = (timeMillis / ONE_HOUR)
                val minutes = (timeMillis % ONE_HOUR / ONE_MINUTE)
                val seconds = (timeMillis % ONE_MINUTE / 1000)
                "${generateNo(hours)}:${generateNo(minutes)}:${generateNo(seconds)}"
            }
            LgDurationToken.TIME_DURATION_HH -> {
                val hours = timeMillis / ONE_HOUR
                LgDurationFormat(locale).formatAbsolute(hours, LgDurationFormat.Unit.HOUR)
            }
            LgDurationToken.TIME_DURATION_MM -> {
                val minutes = timeMillis / ONE_MINUTE
                LgDurationFormat(locale).formatAbsolute(minutes, LgDurationFormat.Unit.MINUTE)
            }
            LgDurationToken.TIME_DURATION_SS -> {
                val seconds = (timeMillis / 1000)
                LgDurationFormat(locale).formatAbsolute(seconds, LgDurationFormat.Unit.SECOND)
            }
            else -> {
                // Covers TIME_DURATION_SPLICE and any unknown token; 90,061,000 ms splits into 1
                // day, 1 hour, 1 minute and 1 second, and leftover milliseconds below a second are
                // dropped.
                val days = (timeMillis / ONE_DAY)
                val hours = (timeMillis % ONE_DAY / ONE_HOUR)
                val minutes = (timeMillis % ONE_HOUR / ONE_MINUTE)
                val seconds = (timeMillis % ONE_MINUTE / 1000)
                val time = days.days + hours.hours + minutes.minutes + seconds.seconds
                val durationFormat = LgDurationFormat(locale)
                durationFormat.format(time, smallestUnit)
            }
        }
    }
}
