/*
 * Serializable holder of nullable title name and icon strings, defaulting to empty.
 */
package com.solmevia.lib_mainframe

import java.io.Serializable

/**
* Function: 绘制界面封装类
*/
class PageTitleInfo : Serializable {

    var titleName: String? = ""
    var titleIcon: String? = ""

}
