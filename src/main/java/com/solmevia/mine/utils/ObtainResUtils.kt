/*
 * Maps the current fragment's type to its title string from the app resources, for use as
 * navigation text. The checks run in order and the first matching type wins, so if one listed
 * fragment extends another, the one checked first decides the title.
 */
package com.solmevia.mine.utils

import androidx.fragment.app.Fragment

import com.solmevia.common.util.AppUtil
import com.solmevia.mine.R
import com.solmevia.mine.fragment.AppUpdateFragment
import com.solmevia.mine.fragment.HelpFragment
import com.solmevia.mine.fragment.LicenseFragment
import com.solmevia.mine.fragment.MineFragment
import com.solmevia.mine.fragment.PrivacyFragment
import com.solmevia.mine.fragment.PurchasedFragment
import com.solmevia.mine.fragment.SettingsFragment
import com.solmevia.skylog.SkyLog

object ObtainResUtils {
    private const val TAG = "ObtainResUtils"

    /**
     * A null fragment, or any fragment type not in the chain, gives an empty string rather than a
     * default title.
     */
    fun getNavigationText(mCurrentFragment: Fragment?): String {
        SkyLog.d(TAG, "getNavigationText mCurrentFragment:$mCurrentFragment")
        return if (mCurrentFragment is MineFragment)
            AppUtil.context.getString(R.string.fragment_title_mine)
        else if (mCurrentFragment is AppUpdateFragment)
            AppUtil.context.getString(R.string.fragment_title_update)
        else if (mCurrentFragment is PurchasedFragment)
            AppUtil.context.getString(R.string.fragment_title_purchased)
        else if (mCurrentFragment is HelpFragment)
            AppUtil.context.getString(R.string.me_settings_help)
        else if (mCurrentFragment is SettingsFragment)
            AppUtil.context.getString(R.string.fragment_title_settings)
        else if (mCurrentFragment is PrivacyFragment)
            AppUtil.context.getString(R.string.me_settings_privacy)
        else if (mCurrentFragment is LicenseFragment)
            AppUtil.context.getString(R.string.me_settings_license)
        else ""
    }
}
