/*
 * Keeps the list of installed apps that have updates available, fetched from a server check and
 * trimmed as packages change. getAppUpgradeListForApi uploads each installed package's name and
 * version code, drops results found in the ignore table, stores the rest in appUpgradeList and
 * calls setData on the main thread. setData passes the list to the UpgradeAppListResult callback,
 * then to the shared model or, without one, to the launcher count and AppStoreClient. A package
 * observer, registered once the owner is started and removed on destroy, keeps the list current.
 */
package com.solmevia.mine.common

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.PackageUtil
import com.solmevia.common.util.launch
import com.solmevia.skyupdate.data.AppUpgradeInfo
import com.solmevia.mine.callback.AppUpdateCallBack
import com.solmevia.mine.callback.MineCountCallback
import com.solmevia.mine.callback.UpgradeAppListResult
import com.solmevia.mine.manager.launchericon.NotifyUpdate
import com.solmevia.mine.room.SettingsDataBase
import com.solmevia.mine.viewmodel.ShareAppInfoModel
import com.solmevia.mine.viewmodel.UpgradeModel
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetUpgradeApp(private val lifecycleOwner: LifecycleOwner, private val mShareAppInfoModel: ShareAppInfoModel?) {
    internal val TAG = "GetUpgradeApp"
    private var appListResult: UpgradeAppListResult? = null
    internal var appUpdateCallBack: AppUpdateCallBack? = null
    private var mineCountCallback: MineCountCallback? = null
    private val GET_APP_UPGRADE_LIST_URL = "api/v1/{did}/polaris/b4/appstore/app/list/check_for_update"
    /**
     * Starts empty and becomes null when a successful response carries no appList; readers fall
     * back to an empty list in that case.
     */
    internal var appUpgradeList: List<AppInfo>? = mutableListOf()

    /**
     * With a shared model, a replaced package is only reported to mineCountCallback and the stored
     * list is left unchanged; without one, the package is filtered out by uri and the list is
     * republished.
     */
    private val packageObserver = object : PackageUtil.Observer {
        override fun onPackageReplaced(packageName: String?) {
            mShareAppInfoModel?.let {
                SkyLog.d(TAG, "onPackageReplaced:" + packageName + " currentList:" + appUpgradeList?.size + " ")
                mineCountCallback?.update(packageName)
                return
            }

            // Example: list [a, b] and "b" replaced gives [a], so setData reports a count of 1; a
            // null list stays null and setData gets an empty list.
            appUpgradeList = appUpgradeList?.filter { it.baseApp?.uri != packageName }
            setData(appUpgradeList ?: mutableListOf())
        }

        override fun onPackageRemoved(packageName: String?) {
            appUpgradeList = appUpgradeList?.filter { it.baseApp?.uri != packageName }
            setData(appUpgradeList ?: mutableListOf())
        }
    }

    init {
        // Registration waits until the owner reaches STARTED.
        lifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
            PackageUtil.addPackageChangeObserver(packageObserver)
        }

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                // Both observers are dropped here, so PackageUtil stops calling into this instance
                // once the owner is destroyed.
                lifecycleOwner.lifecycle.removeObserver(this)
                PackageUtil.removePackageChangeObserver(packageObserver)
            }
        })
    }

    /**
     * The else branch reads the appUpgradeList field, not appList; when the field is null, nothing
     * reaches the launcher or AppStoreClient.
     */
    internal fun setData(appList: List<AppInfo>) {
        appListResult?.success(appList)
        if (mShareAppInfoModel != null) {
            mShareAppInfoModel.setAppInfoList(appList)
        } else {
            if (appUpgradeList != null){
                val list = mutableListOf<Pair<String, String>>()
                appUpgradeList?.forEach {
                    val packageName = it.baseApp?.uri
                    val packageId = it.baseApp?.id
                    // Entries with no package name or id are left out of the pairs but still
                    // counted below. Example: 3 entries with one missing id give 2 pairs and a
                    // count of 3.
                    if (!packageName.isNullOrEmpty() && packageId != null) {
                        list.add(Pair(packageName, packageId))
                    }
                }
                NotifyUpdate.onChangeForLauncher(appUpgradeList?.size)
                AppStoreClient.setUpgradeAppInfo(list)
            }
        }
    }

    /**
     * Each add method replaces the previous callback, so only one of each kind is kept.
     */
    fun addAppUpdateCallBack(callbacks: AppUpdateCallBack){
        this.appUpdateCallBack = callbacks
    }

    fun addCallBack(callbacks: UpgradeAppListResult){
        this.appListResult = callbacks
    }

    fun addMineCallBack(callbacks: MineCountCallback){
        this.mineCountCallback = callbacks
    }

    fun getAppUpgradeListForApi() {
        lifecycleOwner.launch(
            {},
            {
                val list = PackageUtil.queryAllInstalledPackage(false)
                val uploadList = mutableListOf<AppUpgradeInfo>()
                // Builds one AppUpgradeInfo per installed package, holding its package name and
                // long version code.
                for (i in list.indices){
                    val info = AppUpgradeInfo().apply {
                        uri = list[i].packageName
                        apkVersionCode = list[i].longVersionCode
                    }
                    uploadList.add(info)
                }
                UpgradeModel(Application()).getUpgradeList(uploadList, GET_APP_UPGRADE_LIST_URL)
            },
            {
                // A null result leaves the stored list and all callbacks untouched.
                onSuccess = {result ->
                    SkyLog.d(TAG, "getAppUpgradeListForApi onSuccess")
                    if (result != null) {
                        // The ignore table is read on the IO dispatcher; the list is then stored
                        // and setData runs on the main thread.
                        GlobalScope.launch(Dispatchers.IO) {
                            // A missing data or appList makes filteredList null, which is stored
                            // as null.
                            val fetchedList = result.data?.appList
                            // A fetched app is dropped only when an ignore row matches both its id
                            // and version name: a row (7, "2.0") hides app 7 offering 2.0 but not
                            // 2.1.
                            val ignoreInfo = SettingsDataBase.INSTANCE.ignoreInfoDao().query()
                            SkyLog.d(TAG, "ignoreInfo:" + ignoreInfo.size + " appUpgradeList:" + fetchedList?.size)
                            // Drop updates the user chose to ignore for this exact version
                            val filteredList = fetchedList?.filter { res ->
                                (ignoreInfo.firstOrNull { it.appID == res.baseApp?.id && it.appVersion == res.baseApp?.apk?.versionName } == null)
                            }
                            withContext(Dispatchers.Main) {
                                appUpgradeList = filteredList
                                setData(appUpgradeList ?: mutableListOf())
                            }
                        }
                    }
                }
                // On failure only appUpdateCallBack hears of it; the previous list and its
                // published state remain.
                onFailed = { code, msg ->
                    appUpdateCallBack?.onFail()
                    SkyLog.d(TAG, "getAppUpgradeListForApi onFailed code : $code msg:$msg")
                }
                onComplete = {}
            }
        )
    }
}
