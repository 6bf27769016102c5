/*
 * Callbacks that supply the current region, language, city code and city name, each nullable.
 */
package com.nio.lego.lib.core.locale

/**
 * 语言相关处理
 */
interface OnLocaleHandler {
    fun onCurrentRegionCode(): String?

    fun onCurrentLanguageCode(): String?

    fun onCurrentCityCode(): String?

    fun onCurrentCityName(): String?
}
