/*
 * Gives a service class its own base url, read at runtime by FastNet.create.
 */
package com.solmevia.common.net

@Suppress("Unused")
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Host(val url: String)
