package com.solmevia.mscoreshare.common

data class ProStateData(
    val processName:String,
    var isActive: Boolean,
    var serviceName:String,
    var isFirstInit:Boolean
) {
    /**
     * Only processName is compared, so all services of one provider are equal. As Set elements or
     * map keys they collapse into one entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProStateData

        if (processName != other.processName) return false

        return true
    }

    override fun hashCode(): Int {
        return processName.hashCode()
    }

    override fun toString(): String {
        return "ProStateData(processName='$processName', isActive=$isActive)"
    }
}
