/*
 * Maps each service name to its latest registered Resettable, so a repeat registration replaces
 * the earlier one.
 */
package com.solmevia.mscoreshare.common

class ResettableLazyManager {

    val managedDelegates: MutableMap<String,Resettable> = mutableMapOf()

    fun register(serviceName:String, managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates[serviceName] = managed
        }
    }

    fun reset(serviceName: String) {
        // Lookup happens under the lock and reset runs outside it; unknown names are ignored.
        synchronized(managedDelegates) { managedDelegates[serviceName] }?.reset()
    }
}
