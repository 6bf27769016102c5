/*
 * Fills the release-info card of a detail screen from the view model's appInfo stream, collecting
 * again each time the lifecycle reaches STARTED. Each emitted AppInfo rewrites the description,
 * release note, version and update time, using the unknown or unprovided placeholder when a value
 * is absent. It then binds a click on the card that opens the app-info route with that same
 * AppInfo.
 */
package com.solmevia.market.ui.detail

import androidx.lifecycle.Lifecycle

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.util.checkString
import com.solmevia.common.util.getDefaultUnknown
import com.solmevia.common.util.getDefaultUnprovided
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.singleClick
import com.solmevia.market.R
import com.solmevia.market.databinding.MkFragmentDetailReleaseInfoBinding
import com.solmevia.market.util.MarketUtil

class ReleaseInfoCard : BaseDetailCard<MkFragmentDetailReleaseInfoBinding>() {
    override fun initView() {
        launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.appInfo.collect {
                binding.tvDesc.text = it.desc.checkString(defaultValue = context.getDefaultUnknown())
                binding.tvReleaseNote.text = it.baseApp?.apk?.releaseNote.checkString(defaultValue = context.getDefaultUnprovided())
                val version = it.baseApp?.apk?.versionName
                binding.tvVersion.text = version.checkString(getString(R.string.mk_version_name, version),
                        context.getDefaultUnknown())

                val releaseAt = it.baseApp?.apk?.releaseAt
                binding.tvUpdateTime.text =
                    if (releaseAt == null) context.getDefaultUnknown() else {
                        getString(R.string.mk_update_time, MarketUtil.releaseTime(releaseAt))
                    }

                // `it` here is the collected AppInfo, not the clicked view
                binding.cardReleaseInfo.singleClick {
                    // The target screen must read the whole AppInfo as a Serializable under the
                    // key appInfo.
                    SkyRouter.getInstance().build("/market/appInfo")
                        .withSerializable("appInfo", it)
                        .navigation()
                }
            }
        }
    }
}
