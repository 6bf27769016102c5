/*
 * Serializable page record holding an owner string and an integer index.
 */
package com.solmevia.lib_mainframe

import java.io.Serializable

/**
 * 根据模块管理者创建的具体Page的原始数据
 *
 * serializable传递时序列化
 */
class PageConfig : Serializable {
    /** 页面唯一标识 */
    var pageOwner: String = ""
    /** 在主界面中绑定的index */
    var pageIndex = 0

    fun isHomePage() : Boolean {
        // Exact, case-sensitive match; the default empty owner yields false.
        return pageOwner == "HomePage"
    }

    companion object {
        const val PAGE_MARKET = "market"
    }
}
