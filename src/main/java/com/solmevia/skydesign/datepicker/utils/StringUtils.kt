package com.solmevia.skydesign.datepicker.utils

import android.text.format.DateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone

object StringUtils {

    /**
     * 日期格式化
     * @param time 日期
     * @param format 格式，默认yyyy-MM-dd HH:mm:ss
     * @return 返回按format格式化的日期
     */
    fun conversionTime(time: Long, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        // Formats at the same fixed +8 offset used when parsing.
        return DateFormat.format(format, calendarAt8(time)).toString()
    }

    private fun calendarAt8(time: Long): Calendar {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"))
        calendar.timeInMillis = time
        return calendar
    }

    /**
     * 日期格式化
     * @param time 日期
     * @param format 格式，默认MM-dd
     * @return 返回按format格式化的日期
     */
    fun conversionMDTime(time: Long, format: String = "MM-dd"): String {
        return DateFormat.format(format, calendarAt8(time)).toString()
    }

    /**
     * 日期格式化
     * @param time 日期
     * @return 返回Long格式日期
     */
    fun conversionTime(time: String, format: String = "yyyy-MM-dd HH:mm:ss"): Long {
        // The text is read as a wall-clock time at a fixed UTC+8 offset, not the device zone, so
        // "1970-01-01 08:00:00" gives 0. Text that does not match the pattern, or a pattern
        // without time-of-day fields, throws DateTimeParseException.
        return LocalDateTime.parse(
            time,
            DateTimeFormatter.ofPattern(format)
        ).toInstant(ZoneOffset.ofHours(8)).toEpochMilli()
    }


    fun getWeek(time: Long): String {
        // The day is taken at the same fixed +8 offset used when parsing.
        val calendar: Calendar = calendarAt8(time)
        var week = ""
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> week = "周日"
            Calendar.MONDAY -> week = "周一"
            Calendar.TUESDAY -> week = "周二"
            Calendar.WEDNESDAY -> week = "周三"
            Calendar.THURSDAY -> week = "周四"
            Calendar.FRIDAY -> week = "周五"
            Calendar.SATURDAY -> week = "周六"
        }
        return week
    }
}
