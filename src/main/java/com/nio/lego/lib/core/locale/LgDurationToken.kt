/*
 * Defines a marker annotation whose companion object holds the string tokens that choose a
 * duration layout. Callers pass these tokens as plain strings to parameters, fields, functions or
 * type parameters marked with it.
 */
package com.nio.lego.lib.core.locale

@Target(
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
/**
 * Source retention keeps the annotation out of compiled classes, so nothing can read it by
 * reflection at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LgDurationToken {
    companion object {
        /**
         * Days, hours, minutes and seconds
         */
        const val TIME_DURATION_SPLICE = "time_duration_splice"

        /**
         * HH:MM:SS
         */
        const val TIME_DURATION_HHHMMSS = "time_duration_hhhmmss"

        /**
         * DDDDD days
         */
        const val TIME_DURATION_DDD = "time_duration_ddd"

        /**
         * HHHHH hours
         */
        const val TIME_DURATION_HH = "time_duration_hh"

        /**
         * MMMMMMM minutes
         */
        const val TIME_DURATION_MM = "time_duration_mm"

        /**
         * SSSSSS seconds
         */
        const val TIME_DURATION_SS = "time_duration_ss"
    }
}
