package com.solmevia.lib_mainframe

import androidx.fragment.app.Fragment

/**
 * 将创建页面的原始信息与其他模块提供的内容进行组合后的数据
 */
abstract class PageWrapper {

    /** 页面中包含业务功能的Fragment */
    abstract val pageContent: Fragment
    /** 页面相关配置信息 */
    abstract val pageConfig: PageConfig

    /**
     *  可获取相关界面的Tab消息封装类，如果不提供则使用默认内容
     *  @see [PageTabInfo]
     */
    open val pageTab: PageTabInfo?
        get() = null

    /**
     *  可获取界面的Title
     */
    open val pageTitle: PageTitleInfo?
        get() = null

}
