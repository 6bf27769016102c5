/*
 * Forwards app-category queries, by package name or by keyword, to an IPC interface fetched from
 * the shared core service in initService. Before that call, or when the lookup yields null, both
 * queries return an empty map instead of failing.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.solmevia.appcategoryapi.CategoryInfo
import com.solmevia.appcategoryapi.IAppCategoryService
import com.solmevia.mscoreclientsdk.api.MsCoreAppCategoryService
import com.solmevia.mscoreshare.core.MsCoreService

object MsCoreAppCategoryServiceImpl : MsCoreAppCategoryService {

    private var ipcApi: IAppCategoryService? = null

    /**
     * 初始化方法，获取分类服务的IPC接口
     */
    override fun initService(context: Context, msCoreService: MsCoreService?) {
        // A null msCoreService also resets ipcApi to null, replacing any interface set by an
        // earlier call.
        ipcApi = msCoreService?.getService(IAppCategoryService::class.java)
    }

    /**
     * 空实现
     */
    override fun reStart() {

    }

    /**
     * 查询包名列表对应的分类信息
     * @param packageNames 需要查询的包名
     * @return 获取对应的分类信息。
     */
    override fun queryAppCategory(packageNames: List<String>): Map<String, CategoryInfo> {
        return ipcApi?.queryAppCategory(packageNames) ?: emptyMap()
    }


    /**
     * 根据关键字查询应用分类信息
     */
    override fun queryAppCategoryByKeyword(keyword: String): Map<String, CategoryInfo> {
        return ipcApi?.queryAppCategoryByKeyword(keyword) ?: emptyMap()
    }
}
