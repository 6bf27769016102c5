/*
 * Builds the "mine" preference menu, routes each entry's tag to another screen, and keeps an
 * upgrade count and badge current. initViewModel ties the activity-scoped ShareAppInfoModel to a
 * GetUpgradeApp request. Each list emission, and each per-package update callback, rewrites
 * appUpgradeList and feeds its size to refreshAppUpgradeCount. An account listener is added in
 * onViewCreated and removed in onDestroyView, and it refreshes the account entry on login and
 * logout.
 */
package com.solmevia.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference
import com.solmevia.accountbase.IAccountListener
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppUtil
import com.solmevia.mine.R
import com.solmevia.mine.account.SkyAccountHelper
import com.solmevia.mine.account.SkyAccountPreference
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.callback.MineCountCallback
import com.solmevia.mine.common.AbstractFragment
import com.solmevia.mine.common.GetUpgradeApp
import com.solmevia.mine.common.SkySuggestionTipPreference
import com.solmevia.mine.manager.launchericon.NotifyUpdate
import com.solmevia.mine.viewmodel.MineModel
import com.solmevia.mine.viewmodel.ShareAppInfoModel
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MineFragment : AbstractFragment() {
    private val TAG = MineFragment::class.simpleName.toString()
    /**
     * Scoped to the host activity, so the same instance is shared with GetUpgradeApp and any other
     * fragment of that activity.
     */
    private val mShareAppInfoModel: ShareAppInfoModel by activityViewModels()
    /**
     * Written by the LiveData observer and the update callback, and read through upgradeAppList.
     */
    private var appUpgradeList: List<AppInfo>? = ArrayList()
    private var accountHelper: SkyAccountHelper? = null
    private lateinit var appInfoListLiveData: MutableLiveData<List<AppInfo>>

    val upgradeAppList:List<AppInfo>?
        get() = appUpgradeList

    override fun getPreferenceXmlRes(): Int {
        return R.xml.me_mine_fragment
    }

    /**
     * Each call pairs a preference key with a tag and hides the entry when MineModel rejects the
     * key; the click lambda's String goes to toFragment, which dispatches on these tags.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        val model = MineModel
        clickablePreference(
            "mine_user_nick_name", "tag_account_fragment",
            isVisible = model.isVisiblePreference("mine_user_nick_name")
        ){
            toFragment(it)
        }
        clickablePreference(
            "mine_app_upgrade", "tag_upgrade_fragment",
            isVisible = model.isVisiblePreference("mine_app_upgrade")
        ){
            toFragment(it)
        }
        clickablePreference(
            "mine_app_manager", "tag_manager_fragment",
            isVisible = model.isVisiblePreference("mine_app_manager")
        ){
            toFragment(it)
        }
        clickablePreference(
            "mine_purchased_items", "tag_purchased_fragment",
            isVisible = model.isVisiblePreference("mine_purchased_items")
        ){
            toFragment(it)
        }
        clickablePreference(
            "mine_settings", "tag_settings_fragment",
            isVisible = model.isVisiblePreference("mine_settings")
        ){
            toFragment(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here, not in onCreatePreferences, because the observer needs viewLifecycleOwner,
        // which exists only once the view is created.
        initViewModel()
        accountHelper = SkyAccountHelper.getInstance()
        accountHelper?.addAccountListener(this.accountListener)
    }

    private fun initViewModel() {
        val api = GetUpgradeApp(this,mShareAppInfoModel)
        api.getAppUpgradeListForApi()
        api.addMineCallBack(object : MineCountCallback{
            override fun update(pkgName: String?) {
                // Drops every entry whose baseApp uri equals the package name; with three entries
                // and one match, the badge count becomes 2.
                appUpgradeList = appUpgradeList?.filter { pkgName != it.baseApp?.uri}
                refreshAppUpgradeCount(appUpgradeList?.size)
            }
        })
        appInfoListLiveData = mShareAppInfoModel.mAppInfoModel
        appInfoListLiveData.observe(viewLifecycleOwner) {
            // Reads the list from getAppInfoList() instead of the emitted value, then replaces
            // appUpgradeList wholesale.
            val upgradeList = mShareAppInfoModel.getAppInfoList().value
            val size = upgradeList?.size
            // 更新升级列表
            appUpgradeList = upgradeList
            //刷新升级列表数量
            refreshAppUpgradeCount(size)
        }
    }

    private fun refreshAppUpgradeCount(size: Int?) {
        SkyLog.d(TAG, "refreshAppUpgradeCount:$size")
        // Switches to the main thread so that callbacks from any thread can touch the preference
        // and the badge.
        GlobalScope.launch(Dispatchers.Main) {
            val pref = findPreference<Preference>("mine_app_upgrade")
            if (pref is SkySuggestionTipPreference) {
                // A null size shows as 0 in the tip, but NotifyUpdate still receives the raw,
                // possibly null, size.
                val count = (size ?: 0)
                pref.updateTipText(count, AppUtil.getContext())
            }
            /**刷新应用升级图标气泡角标*/
            NotifyUpdate.onChangeBadgeForAll(size)
        }
    }

    /**
     * 切换到其他界面
     */
    fun toFragment(fragmentTag:String){
        SkyLog.d(TAG, "click menu to fragment,and tag is :$fragmentTag ")
        // The MineActivity casts require the host to be a MineActivity, and unmatched tags are
        // only logged.
        when(fragmentTag){
            "tag_manager_fragment"->SkyRouter.getInstance().build(
                "/appmanager/installManagerPage").navigation(requireActivity())
            "tag_purchased_fragment"->(activity as MineActivity).switchFragment(
                CommonFragment(PurchasedFragment()),fragmentTag)
            "tag_account_fragment"->accountHelper?.startAccountCenter(activity)
            "tag_settings_fragment"->(activity as MineActivity).switchFragment(
                CommonFragment(SettingsFragment()),fragmentTag)
            "tag_upgrade_fragment"->{
                (activity as MineActivity).switchFragment(CommonFragment(AppUpdateFragment()),fragmentTag)
                // The track report is sent only after the upgrade screen has been switched in.
                TrackManager.reportTrack("0x54030006", "mine_update_show", "mine_update_show_account")
            }
            else -> SkyLog.d(TAG, "unKnow click")
        }
    }

    private val accountListener = object : IAccountListener {
        override fun onLogin() {
            SkyLog.d(TAG, "登录成功")
            updateAccountView()
        }

        // A token refresh changes nothing on screen, so only login and logout redraw the account
        // entry.
        override fun onTokenRefresh() {
            SkyLog.d(TAG, "token刷新")
        }

        override fun onLogout() {
            SkyLog.d(TAG, "退出登录")
            updateAccountView()
        }
    }

    /**
     * 更新账号view
     */
    private fun updateAccountView() {
        val pref = findPreference<Preference>("mine_user_nick_name")
        // The account entry is redrawn only when it is a SkyAccountPreference; otherwise nothing
        // happens.
        if (pref is SkyAccountPreference) {
            pref.updateAccountPreference()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the helper stops calling back into a
        // view that has been destroyed.
        accountHelper?.removeAccountListener(accountListener)
    }
}
