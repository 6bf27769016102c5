/*
 * Shows the privacy-policy row and a permission summary row on the app detail screen, both driven
 * by the view model's appInfo flow. initView collects appInfo while the card is at least STARTED,
 * rebinding the privacy row on each emission and passing the permission list to parsePermission
 * when it is an ArrayList. parsePermission counts the resolved permissions and sends a tap on the
 * summary to the permission screen with the raw names. Both click handlers share one lastClickTime
 * value.
 */
package com.solmevia.market.ui.detail

import android.content.pm.PermissionInfo
import android.widget.Checkable
import androidx.lifecycle.Lifecycle
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.util.ExternalUtils
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.showOrGone
import com.solmevia.market.R
import com.solmevia.market.databinding.MkFragmentDetailOhterInfoBinding
import com.solmevia.market.util.MarketUtil

class OtherInfoCard : BaseDetailCard<MkFragmentDetailOhterInfoBinding>() {

    override fun initView() {
        launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.appInfo.collect {
                binding.privacyLayout.apply {
                    val url = it.privacyAgreementUrl
                    // The click listener is attached either way; a row hidden with an empty URL
                    // simply receives no taps.
                    showOrGone(!url.isNullOrEmpty())
                    setOnClickListener { view ->
                        val currentTime = System.currentTimeMillis()
                        // A tap within 800 ms of the last accepted tap is ignored, e.g. a tap at
                        // 1000 after one at 500 is dropped; Checkable views skip this check.
                        if (currentTime - lastClickTime > 800
                            || view is Checkable
                        ) {
                            lastClickTime = currentTime
                            ExternalUtils.startHtmlView(
                                context,
                                it.privacyAgreementUrl,
                                getString(R.string.privacy_policy)
                            )
                        }
                    }
                }
                (it.permissionList as? ArrayList)?.let { perms ->
                    parsePermission(perms)
                }
            }
        }
    }

    private fun parsePermission(permissons: ArrayList<String>) {
        // Names are resolved to PermissionInfo by MarketUtil; a null result returns early, leaving
        // the summary text and click handler unset.
        val permissionList = MarketUtil.filterPermissions(context, permissons) ?: return
        val comPermissionList = permissionList.filter {
            // Keeps the normal, dangerous and signature levels; signature entries pass the filter
            // but are counted in neither text below.
            it.protection < PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM
        }
        val byProtection = comPermissionList.groupBy { it.protection }
        val dangerSize = byProtection[PermissionInfo.PROTECTION_DANGEROUS]?.size ?: 0
        val normalSize = byProtection[PermissionInfo.PROTECTION_NORMAL]?.size ?: 0
        val dangerText = resources.getQuantityString(
            R.plurals.mk_sensitive_permission_count,
            dangerSize,
            dangerSize
        )
        val normalText = resources.getQuantityString(
            R.plurals.mk_common_permission_count,
            normalSize,
            normalSize
        )
        // The two plural strings are joined directly, with the dangerous count first.
        binding.tvPermission.text = dangerText + normalText
        binding.permissionLayout.apply {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800
                    || this is Checkable
                ) {
                    lastClickTime = currentTime
                    SkyRouter.getInstance().build("/market/appPermission")
                        .withSerializable("EXTRA_PERMISSION_STRING_ARRAY", permissons.toTypedArray())
                        .navigation()
                }
            }
        }
    }
}
