/*
 * Holds shared multi-select state: whether selection mode is on and how many items are chosen.
 * Callers both write and read these state flows directly.
 */
package com.solmevia.appmanager.ui.viewmodel

import android.app.Application
import com.solmevia.common.base.BaseVM
import kotlinx.coroutines.flow.MutableStateFlow

class MultiChooseVM(application: Application) : BaseVM(application) {

    /**
     * 是否处于多选模式
     */
    val inMultiChooseState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * 选择数量
     */
    val chooseCount: MutableStateFlow<Int> = MutableStateFlow(0)

}
