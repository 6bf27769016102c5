/*
 * Builds a ResettableLazy whose recover check is isActiveOnService, so reset re-creates the value
 * only when that service is flagged inactive.
 */
@file:JvmName("ResettableLazyManagerKt")

package com.solmevia.mscoreshare.common

fun <PROPTYPE> resettableLazy(providerName:String,serviceName:String,init: (String) -> PROPTYPE) : ResettableLazy<PROPTYPE>{

    return ResettableLazy(init,{ providerName, serviceName ->
        return@ResettableLazy MsCoreProStateManager.isActiveOnService(providerName,serviceName)
    },providerName,serviceName)
}
