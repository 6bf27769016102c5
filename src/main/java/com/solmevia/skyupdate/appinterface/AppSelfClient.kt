package com.solmevia.skyupdate.appinterface

import android.content.Context

/**
 * Callers ask whether the given package has an update available.
 */
interface AppSelfClient {
    /**
     * 检测应用更新
     * @param context
     * @param packageName
     */
    fun checkAppUpdate(context: Context, packageName: String)
}
