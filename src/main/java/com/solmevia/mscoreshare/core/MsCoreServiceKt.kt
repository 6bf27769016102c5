/*
 * Registry of provider names to classes that MsCoreService.Builder instantiates reflectively.
 */
@file:JvmName("MsCoreServiceKt")

package com.solmevia.mscoreshare.core

val providerMap = mutableMapOf<String,Class<*>>()
fun register(providerName: String,skyrangerClass:Class<*>){
    providerMap[providerName] = skyrangerClass
}
