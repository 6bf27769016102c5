/*
 * Names a service, with an optional single-method name and flag, both defaulted.
 */
package com.solmevia.mscoreshare.entity

data class MsServiceData(
    val serviceName: String,
    val singleMethod:String = "",
    val isSingle:Boolean = false
)
