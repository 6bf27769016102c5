/*
 * Declares the operations other modules reach through a service lookup: opening the mine screen,
 * loading ignore records inside a coroutine, and pushing an upgrade badge count.
 */
package com.solmevia.mine.mineinterface

import android.content.Context
import androidx.annotation.Keep
import com.solmevia.mine.bean.IgnoreInfoBean
import com.solmevia.skyranger.annotation.type.ServiceName
import com.solmevia.skyranger.annotation.type.ValidityCheck

@ServiceName("com.solmevia.mine.impl.MineApiImpl")
@ValidityCheck
interface MineApi {

    @Keep
    fun startMineActivity(context: Context)

    @Keep
    suspend fun queryIgnoreData(): MutableList<IgnoreInfoBean>

    fun notifyBadgeUpdate(count: Int?)
}
