/*
 * Contract for objects that ResettableLazyManager re-creates by service name.
 */
package com.solmevia.mscoreshare.common

interface Resettable {
    fun reset()
}
