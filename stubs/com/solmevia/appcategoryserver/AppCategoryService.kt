// Stand-in for the core-service program's app category service (see CoreServiceHost): the
// categories of the apps in the stand-in store's data file (stubs/server/appstore-data.json).
package com.solmevia.appcategoryserver

import com.solmevia.appcategoryapi.CategoryInfo
import com.solmevia.appcategoryapi.IAppCategoryService
import com.solmevia.stubserver.AppStoreServer
import java.io.File
import org.json.JSONObject

class AppCategoryService : IAppCategoryService {
    private val apps by lazy {
        val list = JSONObject(File(AppStoreServer.DEFAULT_DATA).readText()).getJSONArray("apps")
        (0 until list.length()).map { list.getJSONObject(it) }.filter { !it.optBoolean("removed") }
    }

    private fun category(json: JSONObject?): CategoryInfo? = json?.let {
        CategoryInfo(it.optString("id"), it.optString("name"), it.optString("key"), category(it.optJSONObject("child")))
    }

    private fun categories(apps: List<JSONObject>) =
        apps.mapNotNull { app -> category(app.optJSONObject("category"))?.let { app.getString("uri") to it } }.toMap()

    override fun queryAppCategory(packageNames: List<String>) = categories(apps.filter { it.getString("uri") in packageNames })

    override fun queryAppCategoryByKeyword(keyword: String) =
        categories(apps.filter { it.optString("name").contains(keyword, ignoreCase = true) })
}
