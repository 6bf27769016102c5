/*
 * Annotated callback delivering a list of AppInfo results and a separate integer count.
 */
package com.solmevia.mine.callback

import com.solmevia.common.bizdata.AppInfo
import com.solmevia.skyranger.annotation.type.Callback

@Callback
interface UpgradeAppListResult {
    fun success(result: List<AppInfo>)
    fun update(count: Int)
}
