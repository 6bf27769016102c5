/*
 * Shows an app's permissions split into one PermissionFragment per protection level. initView
 * resolves the permission list and sets up the title bar and scroll divider. It then filters,
 * orders and groups the permissions and adds the fragments, in that order, to one container.
 * Bottom padding leaves room for the gesture bar.
 */
package com.solmevia.market.ui.detail

import android.annotation.SuppressLint
import android.content.pm.PermissionInfo
import android.os.Bundle
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.addFragment
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.showOrGone
import com.solmevia.market.R
import com.solmevia.market.databinding.MkActivityAppPermissionBinding
import com.solmevia.market.util.MarketUtil

@Route(path = "/market/appPermission")
class PermissonsActivity : BaseVBActivity<MkActivityAppPermissionBinding>() {

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
    }

    companion object {

        private const val EXTRA_PERMISSION_STRING_ARRAY = "EXTRA_PERMISSION_STRING_ARRAY"
    }

    override fun initView() {
        NavigationUtils.setMarginsStatus(binding.titleBar)
        // A PermissionInfo list under "permissions" is used first; only when it is missing or
        // empty are the names under EXTRA_PERMISSION_STRING_ARRAY resolved through MarketUtil.
        var permissions = intent.getSerializableExtra("permissions") as? List<PermissionInfo>
        if (permissions.isNullOrEmpty()) {
            val permissionArray = intent.getStringArrayExtra(EXTRA_PERMISSION_STRING_ARRAY)
            if (!permissionArray.isNullOrEmpty()) {
                permissions =
                    MarketUtil.filterPermissions(this, permissionArray.toCollection(ArrayList<String>()))
            }
        }
        // The divider shows only once the content has scrolled away from the top.
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.divider.showOrGone(scrollY > 0)
        }
        binding.titleBar.apply {
            setTitleText(getString(R.string.mk_app_permission))
            showNavigationButton(true)
            setNavigationButton(
                com.solmevia.skydesign.R.drawable.sky_base_icon_back
            ) {
                finish()
            }
        }
        if (permissions != null) {
            // Dangerous permissions first, the rest by descending protection level
            val comPermissionList = permissions.filter {
                // Keeps the normal, dangerous and signature levels declared by the "android"
                // package or a package starting with com.android.
                it.protection < PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM && isSystemPermission(it)
            }.sortedWith { a, b ->
                compareValues(
                    if (b.protection == PermissionInfo.PROTECTION_DANGEROUS) Int.MAX_VALUE
                    else b.protection,
                    if (a.protection == PermissionInfo.PROTECTION_DANGEROUS) Int.MAX_VALUE
                    else a.protection
                )
            }
            // groupBy keeps first-seen key order. For protections 0, 1 and 2, dangerous maps to
            // Int.MAX_VALUE and the sort is descending, giving 1, 2, 0. Fragments are therefore
            // added as dangerous, signature, normal.
            val byProtection = comPermissionList.groupBy { it.protection }
            byProtection.forEach {
                addFragment(
                    PermissionFragment.newInstance(it.key, it.value),
                    binding.permissionContainer.id
                )
            }
        }
        // 48 dp of bottom padding, plus the navigation bar height when NavigationUtils reports the
        // gesture bar as showing.
        val paddingBottom =
            if (NavigationUtils.gestureBarShowing(this)) 48.dp2px() + NavigationUtils.getNavigationBarHeight(this)
            else 48.dp2px()
        binding.permissionContainer.setPadding(16.dp2px(), 0, 16.dp2px(), paddingBottom)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is intentionally not saved
    }

    private fun isSystemPermission(perm: PermissionInfo): Boolean {
        return (perm.packageName == "android" || perm.packageName.startsWith(
            "com.android")
                )
    }
}
