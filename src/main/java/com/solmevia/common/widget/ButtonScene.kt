/*
 * Enumerates the pages a button can appear on, pairing each constant with a sceneName string equal
 * to the constant's name in lowercase; UNKNOWN is the only entry naming no page.
 */
package com.solmevia.common.widget

enum class ButtonScene(val sceneName: String) {

    UNKNOWN("unknown"),

    // 安装页面
    INSTALLING_PAGE("installing_page"),

    // 发现-分类组
    DISCOVER_CLASSIFY_GROUP("discover_classify_group"),

    // 专题页面
    SPECIAL_TOPIC_PAGE("special_topic_page"),

    // 三级页面
    THIRD_CLASSIFY_PAGE("third_classify_page"),

    // 应用详情页
    APP_DETAIL_PAGE("app_detail_page"),

    // 应用升级页面
    APP_UPGRADE_PAGE("app_upgrade_page"),

    // 搜索页面
    SEARCH_ACTIVE_PAGE("search_active_page"),

    // 搜索结果页面
    SEARCH_RESULT_PAGE("search_result_page")
}
