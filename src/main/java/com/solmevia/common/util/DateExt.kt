/*
 * Formats dates with a pattern in the device's default locale; today() uses year-month-day.
 */
package com.solmevia.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val DATE_FORMAT_DEFAULT = "yyyy-MM-dd"

fun formatDate(format: String, date: Date): String = SimpleDateFormat(
    format, Locale.getDefault()
).format(date)

fun today() = formatDate(DATE_FORMAT_DEFAULT, Date())
