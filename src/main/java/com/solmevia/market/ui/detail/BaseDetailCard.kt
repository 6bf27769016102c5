/*
 * Gives every detail-card fragment a ClassifyViewModel scoped to the host activity, so all cards
 * share one instance.
 */
package com.solmevia.market.ui.detail

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.solmevia.common.base.BaseVBFragment
import com.solmevia.market.vm.ClassifyViewModel

/**
 * Des: 应用详情卡片基类
 */
abstract class BaseDetailCard<VB : ViewBinding> : BaseVBFragment<VB>() {

    val viewModel by activityViewModels<ClassifyViewModel>()

}
