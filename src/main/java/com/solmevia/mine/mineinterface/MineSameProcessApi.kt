/*
 * Declares the service call that takes live objects, a lifecycle owner and a result callback, and
 * marks it @SameProcess so MineApiClient resolves it with the same-process lookup.
 */
package com.solmevia.mine.mineinterface

import androidx.lifecycle.LifecycleOwner
import com.solmevia.mine.callback.UpgradeAppListResult
import com.solmevia.skyranger.annotation.type.SameProcess
import com.solmevia.skyranger.annotation.type.ServiceName
import com.solmevia.skyranger.annotation.type.ValidityCheck

@SameProcess
@ServiceName("com.solmevia.mine.impl.MineSameProcessImpl")
@ValidityCheck
interface MineSameProcessApi {

    /**
     * 获取应用列表
     */
    fun getUpgradeAppInfoList(
        lifecycleOwner: LifecycleOwner, callbacks: UpgradeAppListResult
    )
}
