/*
 * Contract for turning a service interface into an implementation, or null.
 */
package com.solmevia.mscoreshare.core

interface MsCoreServiceInterface {
    fun <T> create(service: Class<T>): T?
}
