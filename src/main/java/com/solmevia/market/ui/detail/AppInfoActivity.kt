/*
 * Shows a details screen for one AppInfo passed in the launching Intent under the "appInfo" key.
 * initView reads that extra, sets up the title bar with a back button that finishes the activity,
 * and fills each text view from the app's apk fields, using unknown, unprovided or undefined
 * placeholders when a value is missing. It then links the divider to the scroll position and sets
 * the last container's bottom margin.
 */
package com.solmevia.market.ui.detail

import android.view.ViewGroup
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.byteFormat
import com.solmevia.common.util.checkString
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.getDefaultUnknown
import com.solmevia.common.util.getDefaultUnprovided
import com.solmevia.common.util.getDefaultUndefined
import com.solmevia.common.util.judge
import com.solmevia.common.util.showOrGone
import com.solmevia.market.R
import com.solmevia.market.databinding.MkActivityAppInfoBinding
import com.solmevia.market.util.MarketUtil

@Route(path = "/market/appInfo")
class AppInfoActivity : BaseVBActivity<MkActivityAppInfoBinding>() {

    private var appInfo: AppInfo? = null

    override fun initView() {
        // If the extra is absent, initView returns here, so the title bar, text fields, scroll
        // listener and margin all stay unconfigured.
        appInfo = intent.getSerializableExtra("appInfo", AppInfo::class.java) ?: return

        NavigationUtils.setMarginsStatus(binding.titleBar)
        with(binding.titleBar) {
            setTitleText(context.getString(R.string.mk_app_info))
            showNavigationButton(true)
            setNavigationButton(
                com.solmevia.skydesign.R.drawable.sky_base_icon_back
            ) { finish() }
        }

        appInfo?.apply {
            val versionName = baseApp?.apk?.versionName
            binding.tvVersion.text = versionName.checkString(getString(R.string.mk_version_name, versionName),
                getDefaultUnknown())
            // Size and update time each fall back to the unknown placeholder when baseApp, apk or
            // the field itself is null.
            binding.tvSize.text = baseApp?.apk?.fileSize?.let {
                getString(R.string.mk_apk_size, it.byteFormat())
            } ?: getDefaultUnknown()
            binding.tvUpdateTime.text =
                baseApp?.apk?.releaseAt?.let {
                    getString(R.string.mk_update_time, MarketUtil.releaseTime(it))
                } ?: getDefaultUnknown()

            binding.tvVersionDesc.text =
                baseApp?.apk?.releaseNote ?: getDefaultUnprovided()
            binding.tvAppIntroduction.text =
                desc.checkString(defaultValue = getDefaultUnknown()).trim()

            binding.tvAuthor.text = authorName.checkString(defaultValue = getDefaultUnknown())
            // An age of 12 is shown as "12+".
            binding.tvAge.text = suitableAge.checkString("$suitableAge+",
                getDefaultUndefined())

            // The placeholder is passed first, as the value for the null case; otherwise the count
            // is shown in its string form.
            binding.tvDownloadCount.text = (downloadCount == null).judge(
                getDefaultUnknown(),
                downloadCount.toString()
            )
        }

        // The divider shows only once the content is scrolled below the top, and hides again when
        // scrollY returns to 0.
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.divider.showOrGone(scrollY > 0)
        }
        // Only margin-aware layout params have a bottomMargin; with any other type the container's
        // margin is left unchanged.
        val lp = binding.lastContainer.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // While the gesture bar is shown, the navigation bar height is added to the 48dp base
            lp.bottomMargin = if (NavigationUtils.gestureBarShowing(this)) {
                48.dp2px() + NavigationUtils.getNavigationBarHeight(this)
            } else {
                48.dp2px()
            }
        }
    }

}
