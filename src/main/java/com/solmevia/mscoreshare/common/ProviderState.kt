/*
 * Mutable activation flag for one provider name, kept in MsCoreProStateManager.
 */
package com.solmevia.mscoreshare.common

data class ProviderState(
    val providerName:String,
    var isActive:Boolean
) {
    override fun toString(): String {
        return "ProviderState(providerName='$providerName', isActive=$isActive)"
    }
}
