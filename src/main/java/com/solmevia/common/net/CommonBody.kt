package com.solmevia.common.net

/**
 * Marks whether a request gets the "common" body object.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommonBody(val value: Boolean = true)
