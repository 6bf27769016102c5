/*
 * Shared cache of built MsCoreService instances, keyed by provider name.
 */
@file:JvmName("BaseCoreServiceManagerKt")

package com.solmevia.mscoreshare.core

val skyrangerService:MutableMap<String,MsCoreService> = mutableMapOf()
