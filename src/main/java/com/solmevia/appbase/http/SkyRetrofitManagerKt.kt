/*
 * Default base URL used when getService is called without one.
 */
@file:JvmName("SkyRetrofitManagerKt")

package com.solmevia.appbase.http

const val API_URL = "https://www.wanandroid.com/"
