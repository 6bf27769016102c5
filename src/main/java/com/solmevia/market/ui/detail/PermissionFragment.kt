/*
 * Lists the permissions of one protection level under a matching icon and title. newInstance
 * stores the level and a mutable copy of the list on the new fragment. initView then reads them to
 * pick the header and fill a PermissionAdapter.
 */
package com.solmevia.market.ui.detail

import android.content.pm.PermissionInfo
import com.solmevia.common.base.BaseVBFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.market.R
import com.solmevia.market.adapter.PermissionAdapter
import com.solmevia.market.databinding.MkFragmentPermissionBinding

class PermissionFragment : BaseVBFragment<MkFragmentPermissionBinding>() {

    companion object {

        @JvmStatic
        fun newInstance(permissionsLevel: Int, permissions: List<PermissionInfo>?) =
            PermissionFragment().apply {
                this.permissions = permissions?.toMutableList()
                this.permissionsLevel = permissionsLevel
            }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
    }

    private var permissions: MutableList<PermissionInfo>? = null
    private var permissionsLevel: Int = 0

    override fun initView() {
        // Any level other than normal or dangerous, such as signature, gets the special icon and
        // label.
        when (permissionsLevel) {
            PermissionInfo.PROTECTION_NORMAL -> {
                binding.ivPermissionLevel.setBackgroundResource(R.drawable.mk_icon_permission_normal)
                binding.tvLevelName.text = getString(R.string.mk_permission_normal)
            }
            PermissionInfo.PROTECTION_DANGEROUS -> {
                binding.ivPermissionLevel.setBackgroundResource(R.drawable.mk_icon_permission_danger)
                binding.tvLevelName.text = getString(R.string.mk_permission_danger)
            }
            else -> {
                binding.ivPermissionLevel.setBackgroundResource(R.drawable.mk_icon_permission_special)
                binding.tvLevelName.text = getString(R.string.mk_permission_special)
            }
        }
        binding.rvPermission.setHasFixedSize(true)
        binding.rvPermission.adapter = adapter
        // Sorting by group before distinctBy means the first entry for each name in group order is
        // kept; a null list stays null.
        adapter.setNewInstance(permissions?.sortedBy { it.group }?.distinctBy { it.name }?.toMutableList())
    }

    private val adapter: PermissionAdapter by lazy {
        PermissionAdapter()
    }
}
