/*
 * Contract for looking up app categories, either for a list of package names or by one keyword,
 * each returning a String-keyed CategoryInfo map.
 */
package com.solmevia.appcategoryapi

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.type.ValidityCheck

@Keep
@ValidityCheck
interface IAppCategoryService {

    @Keep
    fun queryAppCategory(packageNames: List<String>): Map<String, CategoryInfo>

    @Keep
    fun queryAppCategoryByKeyword(keyword: String): Map<String, CategoryInfo>

    companion object {
        // Fully qualified class name of the implementing service, kept as a string constant.
        const val SERVICE_IMPL_NAME = "com.solmevia.appcategoryserver.AppCategoryService"
    }
}
