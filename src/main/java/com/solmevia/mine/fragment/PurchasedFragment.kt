/*
 * Hosts the purchased-items screen that MineFragment opens inside CommonFragment, binding
 * MePurchasedFragmentBinding to UpgradeModel through BaseVMFragment, and its initView adds no
 * setup.
 */
package com.solmevia.mine.fragment

import com.solmevia.common.base.BaseVMFragment
import com.solmevia.mine.databinding.MePurchasedFragmentBinding
import com.solmevia.mine.viewmodel.UpgradeModel

class PurchasedFragment : BaseVMFragment<MePurchasedFragmentBinding, UpgradeModel>() {
    private val TAG = "PurchasedFragment"
    @Suppress("unused")
    private val PURCHASED_APP_LIST_URL = "/api/v1/{did}/polaris/b4/appstore/bought/app/list"


    override fun initView() {
    }
}
