/*
 * Extension helpers over market beans: they turn a topic's string type into an int card type,
 * report whether a page has reached its end, and wrap an AppInfo as a SIMPLE ThirdClassifyWrapper;
 * a null page counts as not ended.
 */
package com.solmevia.market.util

import com.solmevia.common.bizdata.AppInfo
import com.solmevia.market.bean.AllTopicList
import com.solmevia.market.bean.CommentList
import com.solmevia.market.bean.ThirdClassifyList
import com.solmevia.market.bean.ThirdClassifyWrapper
import com.solmevia.market.bean.TopicInfo

/**
 * Types "1" through "6" map to the same number, and any other value gives 0.
 */
val TopicInfo.cardType: Int
    get() = when(type){
        "1" -> 1
        "2" -> 2
        "3" -> 3
        "4" -> 4
        "5" -> 5
        "6" -> 6
        else -> 0
    }

/**
 * 判断是否已到末尾（endFlag为"y"），不再加载
 */
val ThirdClassifyList?.isEnd get() = (this?.endFlag ?: "") == "y"
/**
 *  包装成ThirdClassifyWrapper
 */
fun AppInfo.wrap2ThirdClassify() = ThirdClassifyWrapper(ThirdClassifyWrapper.SIMPLE,this)
/**
 * 判断是否已到末尾（endFlag为"y"），不再加载
 */
val AllTopicList?.isEnd get() = (this?.endFlag ?: "") == "y"
/**
 * 判断是否已到末尾（endFlag为"y"），不再加载
 */
val CommentList?.isEnd get() = (this?.endFlag ?: "") == "y"
