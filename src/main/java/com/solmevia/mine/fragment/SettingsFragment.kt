/*
 * Builds the settings screen of the mine module from a preference XML and binds each row to values
 * kept in the activity-scoped SettingsModel. Switch rows persist a Boolean through setCheck, which
 * also reports a tracking event; the traffic row persists an option code picked in a dialog and
 * shows it as a caption. Clickable rows pass their tag to toFragment, which opens privacy,
 * launches help, or handles update checks. checkVersion fills the version summary and
 * asynchronously asks the update service whether a newer build exists, storing the answer in
 * hasNewApp, which the update-row click then reads.
 */
package com.solmevia.mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.NetUtil
import com.solmevia.common.util.PackageUtil
import com.solmevia.common.util.toast
import com.solmevia.mine.R
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.common.AbstractFragment
import com.solmevia.mine.common.SkySummaryViewPreference
import com.solmevia.mine.constant.SettingsConstant
import com.solmevia.mine.dialog.DialogManager
import com.solmevia.mine.viewmodel.SettingsModel
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.skydesign.preference.SkyMultiPreference
import com.solmevia.skylog.SkyLog
import com.solmevia.skyupgrade.INewCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : AbstractFragment() {
    internal val TAG = "SettingsFragment"
    /**
     * Scoped to the host activity, so other fragments of the same activity share this stored
     * settings state.
     */
    private val mSettingsModel: SettingsModel by activityViewModels()
    /**
     * Set only by the update-service callback; it stays false until that callback answers, or for
     * good if no update service exists, so tapping the update row meanwhile shows a toast instead
     * of the update dialog.
     */
    private var hasNewApp = false
    /**
     * Time of the last update-row tap in epoch milliseconds; starting at 0 lets the first tap pass
     * the repeat guard.
     */
    private var lastTime: Long = 0
    private val mUpdateKey = "settings_automatic_updates"
    private val mIconKey = "settings_launcher_icon"
    private val mNotifyKey = "settings_upgrade_notify"
    private val mTrafficKey = "settings_traffic_reminders"
    private val mCheckKey = "settings_check_upgrade"
    private val mPrivacyKey = "settings_privacy"
    private val mHelpKey = "settings_help"
    private val mLicenseKey = "settings_license"

    override fun getPreferenceXmlRes(): Int {
        return R.xml.me_settings_fragment
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Each switch reads its stored Boolean under its data key, defaulting to on for automatic
        // updates and launcher icon and to off for upgrade notifications, and writes changes back
        // through setCheck.
        togglePreference(mUpdateKey,
            "sky_automatic_updates_data",
            mSettingsModel.getCheckContent("sky_automatic_updates_data", true) as Boolean,
            getString(R.string.me_automatic_updates_summary),
            true,
            mSettingsModel.isVisiblePreference(mUpdateKey),
            ::setCheck)
        togglePreference(mIconKey,
            "launcher_icon_data",
            mSettingsModel.getCheckContent("launcher_icon_data", true) as Boolean,
            getString(R.string.me_launcher_icon_summary),
            true,
            mSettingsModel.isVisiblePreference(mIconKey),
            ::setCheck)
        togglePreference(mNotifyKey,
            "upgrade_notify_data",
            mSettingsModel.getCheckContent("upgrade_notify_data", false) as Boolean,
            getString(R.string.me_upgrade_notify_summary),
            true,
            mSettingsModel.isVisiblePreference(mNotifyKey),
            ::setCheck)
        // The traffic setting is stored as an option code ("everytime" ... "never"), shown as the
        // row's caption; a tap opens the picker (selectTraffic(String)). A missing value is "everytime".
        checkContentPreference(mTrafficKey,
            true,
            mSettingsModel.isVisiblePreference(mTrafficKey),
            getString(R.string.me_traffic_reminders_summary),
            DialogManager.convertCellularString(requireContext(),
                mSettingsModel.getCheckContent("cellular_data_remind_key", "everytime")),
            "cellular_data_remind_key",
            ::selectTraffic)
        clickablePreference(mPrivacyKey, "tag_privacy", true, true, null, ::toFragment)
        // The summary comes from checkVersion, which also starts the asynchronous new-version
        // query while the screen is being set up.
        clickablePreference(mCheckKey,
            "tag_check_update",
            true,
            mSettingsModel.isVisiblePreference(mCheckKey),
            checkVersion(),
            ::toFragment)
        clickablePreference(mHelpKey, "tag_help", true, true, null, ::toFragment)
        // The license row is created hidden, and its tag has no branch in toFragment, so a click
        // on it would only be logged.
        clickablePreference(mLicenseKey, "tag_license", true, false, null, ::toFragment)
    }

    private fun checkVersion(): String? {
        val checkUpgradePreference = findPreference<Preference>("settings_check_upgrade")
        // The version summary is written synchronously, before any answer from the update service
        // arrives.
        val version = getString(R.string.me_current_version_name) + PackageUtil.getVersionName()
        (checkUpgradePreference as SkySummaryViewPreference).updateSummary(version)
        // If updateService is null, no query is made and hasNewApp keeps its false value.
        MsCoreManager.updateService?.isNewVersion(AppUtil.getContext(), object : INewCallBack {
            override fun newApp(isNew: Boolean) {
                hasNewApp = isNew
                // The callback may arrive off the main thread, so the right-side view is updated
                // on Dispatchers.Main; the same dot drawable is passed in both branches and only
                // the Boolean shows or hides it.
                GlobalScope.launch(Dispatchers.Main) {
                    (checkUpgradePreference as SkySummaryViewPreference?)?.run {
                        SkyLog.d(TAG, "checkVersion isNewApp:$isNew")
                        if (isNew) {
                            updateRightView(true, AppUtil.getContext().getDrawable(R.drawable.ic_update_dot))
                        } else {
                            updateRightView(false, AppUtil.getContext().getDrawable(R.drawable.ic_update_dot))
                        }
                    }
                }
            }
        })
        return version
    }

    /**
     * Maps a Boolean choice onto the two extreme traffic codes, true to "everytime" and false to
     * "never", stored under the given key.
     */
    internal fun selectTraffic(dataStoreKey: String, isCheck: Boolean) {
        SkyLog.d(TAG, "dataStoreKey:$dataStoreKey  isCheck:$isCheck")
        if (isCheck) {
            mSettingsModel.setCheckContent(dataStoreKey, "everytime")
        } else {
            mSettingsModel.setCheckContent(dataStoreKey, "never")
        }
    }

    internal fun setCheck(dataStoreKey: String, isCheck: Boolean) {
        SkyLog.d(TAG, "dataStoreKey:$dataStoreKey  isCheck:$isCheck")
        // The value is stored before the tracking report is sent, and keys other than the three
        // below are stored without any report.
        mSettingsModel.setCheckContent(dataStoreKey, isCheck)
        when (dataStoreKey) {
            "sky_automatic_updates_data" -> {
                TrackManager.reportTrack("0x54030002",
                    "Mine_auto_update_switch",
                    isCheck)
            }
            "upgrade_notify_data" -> {
                TrackManager.reportTrack("0x54030003",
                    "mine_update_notification_switch",
                    isCheck)
            }
            "launcher_icon_data" -> {
                TrackManager.reportTrack("0x54030004",
                    "mine_launcher_badge_switch",
                    isCheck)
            }
        }
    }

    @SuppressLint("TooGenericExceptionCaught")
    internal fun toFragment(fragmentTag: String) {
        SkyLog.d(TAG, "click menu to fragment,and tag is :$fragmentTag ")
        when (fragmentTag) {
            "tag_check_update" -> {
                SkyLog.d(TAG, "check update context:$context")
                if (hasNewApp) {
                    val currentTime = System.currentTimeMillis()
                    // Ignore repeated taps within 800 ms
                    if (currentTime - lastTime > SettingsConstant.TIME_DIFFERENCE_DEFAULT) {
                        try {
                            // A failure inside the update service's dialog is logged instead of
                            // being propagated to the click handler.
                            MsCoreManager.updateService?.showUpdateDialog(requireContext())
                        } catch (e: Exception) {
                            SkyLog.e(TAG, "mscore showUpdateDialog fail:$e")
                        }
                    }
                    // lastTime advances on every tap, even suppressed ones, so steady tapping
                    // keeps being ignored: with an 800 ms limit, taps at 1000, 1500 and 2200 ms
                    // show the dialog only at 1000, since the 500 and 700 ms gaps never exceed it.
                    lastTime = currentTime
                } else {
                    // Without a known new version, the toast tells the user either that the app is
                    // current or that no network is available.
                    if (NetUtil.isNetworkConnected()) {
                        toast(getString(R.string.me_check_latest_version))
                    } else {
                        toast(getString(com.solmevia.common.R.string.empty_no_network_tip))
                    }
                }
            }

            "tag_privacy" -> {
                (activity as MineActivity).switchFragment(CommonFragment(PrivacyFragment()), fragmentTag)
            }

            "tag_help" -> {
                try {
                    // Opens help through an implicit VIEW intent; if no installed app handles the
                    // URI, startActivity throws ActivityNotFoundException, which is caught and
                    // logged.
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse("feedback://vendor.example:/submitproblem?source=OTA")
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    SkyLog.e(TAG, "start help fail :$e")
                }
            }

            else -> {
                SkyLog.d(TAG, "unKnow click")
            }
        }
    }

    /**
     * Opens the traffic dialog, persists whatever option code it reports, then refreshes the row
     * caption from that code.
     */
    private fun selectTraffic(dataStoreKey: String) {
        val manager = DialogManager()
        manager.showTrafficDialog(context)
        manager.listener = object : DialogManager.RefreshListener {
            override fun refresh(checkContent: String?) {
                SkyLog.d(TAG, "dataStoreKey:$dataStoreKey  checkContent:$checkContent")
                // A null or empty code leaves both the stored value and the caption unchanged.
                if (checkContent.isNullOrEmpty()) {
                    return
                }
                mSettingsModel.setCheckContent(dataStoreKey, checkContent)
                val trafficPreference = findPreference<Preference>("settings_traffic_reminders")
                // The caption is updated only when the row is a SkyMultiPreference; the stored
                // value has already been written either way.
                if (trafficPreference != null && trafficPreference is SkyMultiPreference) {
                    trafficPreference.setCaption(DialogManager.convertCellularString(requireContext(),
                        checkContent))
                }
            }
        }
    }
}
