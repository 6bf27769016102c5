/*
 * Implements both service interfaces by looking up an implementation through RangerAdapter on
 * every call and forwarding to it, so callers never depend on the implementing classes.
 */
package com.solmevia.mine.mineinterface

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.solmevia.common.basesdk.ranger.RangerAdapter
import com.solmevia.mine.bean.IgnoreInfoBean
import com.solmevia.mine.callback.UpgradeAppListResult

object MineApiClient : MineApi, MineSameProcessApi {

    override fun startMineActivity(context: Context) {
        RangerAdapter.createService(MineApi::class.java).startMineActivity(context)
    }

    override suspend fun queryIgnoreData(): MutableList<IgnoreInfoBean> {
        return RangerAdapter.createService(MineApi::class.java).queryIgnoreData()
    }

    override fun getUpgradeAppInfoList(
        lifecycleOwner: LifecycleOwner,
        callbacks: UpgradeAppListResult
    ) {
        // This call uses createSameProcessService, matching the @SameProcess marker on
        // MineSameProcessApi, because the lifecycle owner and callback passed here are live
        // in-memory objects.
        RangerAdapter.createSameProcessService(MineSameProcessApi::class.java)
            .getUpgradeAppInfoList(lifecycleOwner, callbacks)
    }

    override fun notifyBadgeUpdate(count: Int?) {
        RangerAdapter.createService(MineApi::class.java).notifyBadgeUpdate(count)
    }

}
