package com.solmevia.mscoreshare.common

data class ProStateData(
    val providerName:String,
    var isActive: Boolean,
    var serviceName:String,
    var isFirstInit:Boolean
) {
    /**
     * Only providerName is compared, so all services of one provider are equal. As Set elements or
     * map keys they collapse into one entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProStateData

        if (providerName != other.providerName) return false

        return true
    }

    override fun hashCode(): Int {
        return providerName.hashCode()
    }

    override fun toString(): String {
        return "ProStateData(providerName='$providerName', isActive=$isActive)"
    }
}
