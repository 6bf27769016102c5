/*
 * Shows the installed apps that have upgrades and lets the user update, pause, review or ignore
 * them. initView sets the context, observes the activity-scoped ShareAppInfoModel, builds the
 * swipe list and its popup, starts the upgrade query through GetUpgradeApp, and registers an
 * install callback that onDestroy removes. Row gestures store a shared selection in appBaseInfo
 * and delItemPosition, and the popup and the ignore dialog act on it; the adapter reports touch
 * points through setTouchPoint, and these set the popup's offset. appInfoList follows the shared
 * model's list, while firstInit decides whether a new emission also reloads the adapter. The
 * header button calls changeStatus, which queries AppStoreClient, to choose between installing all
 * apps and pausing all of them.
 */
package com.solmevia.mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.ServiceUtil
import com.solmevia.common.util.installWithWifiCheck
import com.solmevia.common.util.lastClickTime
import com.solmevia.lib_market.view.IMarketService
import com.solmevia.mine.R
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.adapter.UpgradeAdapter
import com.solmevia.mine.callback.AppUpdateCallBack
import com.solmevia.mine.common.GetUpgradeApp
import com.solmevia.mine.constant.UpdateConstant
import com.solmevia.mine.databinding.MeUpgradeFragmentBinding
import com.solmevia.mine.room.IgnoreInfo
import com.solmevia.mine.room.SettingsDataBase
import com.solmevia.mine.utils.GeneralUtils
import com.solmevia.mine.viewmodel.ShareAppInfoModel
import com.solmevia.mine.viewmodel.UpgradeModel
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.SkyPopupWindow
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skydesign.swiperecyclerview.OnItemClickListener
import com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener
import com.solmevia.skydesign.swiperecyclerview.OnItemLongClickListener
import com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuItem
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 应用升级fragment
 */
class AppUpdateFragment : BaseVMFragment<MeUpgradeFragmentBinding, UpgradeModel>(), UpgradeAdapter.ItemTouchListener {

    val TAG = "AppUpdateFragment"

    /**
     * 屏幕上坐标
     */
    private var currentX: Int = 0
    private var currentY: Int = 0

    private lateinit var mContext: Context
    /**
     * Created in bindAdapter. The observer, the install callback and the ignore dialog all call
     * it, so none of them may run before bindAdapter has run.
     */
    lateinit var mUpgradeAdapter: UpgradeAdapter

    /**
     * 可升级列表
     */
    var appInfoList: List<AppInfo>? = null
    private var mListPopupWindow: SkyListPopupWindow? = null

    /**
     * Taken from the shared model's mAppInfoModel in initViewModel. Its emissions only act as a
     * trigger, because the list itself is read from getAppInfoList().
     */
    private lateinit var appInfoListLiveData: MutableLiveData<List<AppInfo>>

    private val shareAppInfoModel by activityViewModels<ShareAppInfoModel>()
    /**
     * The row that the popup and the ignore dialog act on. Long press, menu confirm and full swipe
     * each overwrite it before showing any UI, and the IO coroutine in showIgnoreDialog reads it
     * when that coroutine runs.
     */
    var appBaseInfo = AppInfo()
    /**
     * Set only by long press, so the popup's ignore item targets the row that was long-pressed.
     */
    private var delItemPosition: Int = 0
    private var ignoreDialog: AlertDialog? = null
    /**
     * While true, each shared-model emission reloads the adapter. Once a row is removed locally by
     * an install success or by ignoring, only appInfoList and the header follow later emissions.
     */
    var firstInit = true
    private var mSkySwipeRecyclerView: SkySwipeRecyclerView? = null

    /**
     * Runs for every install status change. The work moves to the main thread in the fragment's
     * lifecycle scope because it touches views and the adapter.
     */
    private val installCallback = object : IAppInstallCallback {
        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            SkyLog.d(TAG, "onStatusChanged status:$status errorInfo:$errorInfo")
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                when (status) {
                    Status.DOWNLOADING, Status.DOWNLOAD_WAIT, Status.DOWNLOAD_PAUSED -> {
                        // Any download-phase change refreshes the header text; the return value of
                        // changeStatus is not used here.
                        changeStatus()
                    }
                    Status.INSTALL_SUCCESS -> {
                        // The index is looked up before filtering, because after the filter the
                        // installed app is no longer in the list.
                        val position = GeneralUtils.findAppInfoListIndex(appInfoList, appId)
                        appInfoList = appInfoList?.filter {
                            appId != it.baseApp?.id
                        }
                        firstInit = false
                        mUpgradeAdapter.removeItem(position, getMShareAppInfoModel())
                    }
                    else -> SkyLog.d(TAG, "status:$status")
                }
            }
        }
    }

    /**
     * 右滑菜单
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { rightMenuBuilder, position ->
        rightMenuBuilder.setMenu1(SwipeMenuItem(context))
        // The swipe menu item needs a confirm tap; only a confirmed click takes the ignore-dialog
        // path in mItemMenuClickListener.
        rightMenuBuilder.setDeleteNeedConfirm(true)
        rightMenuBuilder.setMenuMode(SwipeMenuBuilder.MenuMode.ONE)
    }

    // item点击
    private val mItemClickListener = OnItemClickListener { _, position ->
        if (mListPopupWindow?.isShowing == true) {
            // While the long-press popup is open, a tap only closes it instead of opening the
            // detail page.
            mListPopupWindow?.dismiss()
        } else {
            // The detail page gets the app's baseApp uri as packageName, so a null list or a
            // missing baseApp passes null.
            SkyRouter.getInstance()
                .build("/market/appDetail")
                .withString("packageName", appInfoList?.get(position)?.baseApp?.uri)
                .navigation()
        }
    }
    private val mItemLongClickListener = OnItemLongClickListener { view, itemView, position ->
        view.isHapticFeedbackEnabled = false
        delItemPosition = position
        // If the list is null, falls back to an empty AppInfo so that later popup actions still
        // have an object to read.
        appBaseInfo = appInfoList?.get(position) ?: AppInfo()
        // Restores layout and swiping however the popup is closed, undoing the suppression applied
        // when it is shown below.
        mListPopupWindow?.setOnDismissListener {
            mSkySwipeRecyclerView?.suppressLayout(false)
            mSkySwipeRecyclerView?.setSwipeItemMenuEnabled(true)
        }
        // When the row's swipe menu is already open, the press only logs, so the popup never
        // covers an open menu.
        if (itemView is SwipeMenuLayout && itemView.isRightMenuOpen()) {
            SkyLog.d(TAG, "左滑")
        } else {
            GeneralUtils.longClickVibrate(AppUtil.getContext())
            mListPopupWindow?.isAutoShowByLocation = true
            // The offset is the last touch point the adapter reported through setTouchPoint.
            mListPopupWindow?.setOffset(currentX, currentY)
            mListPopupWindow?.show(view)
            // 弹窗显示期间禁止列表布局和侧滑
            mSkySwipeRecyclerView?.suppressLayout(true)
            mSkySwipeRecyclerView?.setSwipeItemMenuEnabled(false)
        }
        false
    }
    // 右滑菜单item点击
    private val mItemMenuClickListener = OnItemMenuClickListener { _, _, position, isConfirmed ->
        if (isConfirmed) {
            // Runs only on a confirmed tap. The tapped row becomes appBaseInfo first, since the
            // dialog's save step reads it.
            appInfoList?.get(position)?.let {
                appBaseInfo = it
                showIgnoreDialog(position)
            }
        }
    }
    // 全滑打开
    private val mOnItemFullOpenListener = OnItemFullOpenListener { _, position, _ ->
        appInfoList?.get(position)?.let {
            // A full swipe skips the confirm step and goes straight to the ignore dialog for that
            // row.
            appBaseInfo = it
            showIgnoreDialog(position)
        }
    }

    override fun initView() {
        // Assigned first because initPopupWin reads its strings from mContext.
        mContext = AppUtil.getContext()

        // Reset on every view build, so a rebuilt view reloads the adapter again on the next
        // emission.
        firstInit = true

        // viewmodel
        initViewModel()

        bindAdapter()

        // popup window
        initPopupWin()

        refreshData()

        // 注册安装回调
        AppStoreClient.addInstallCallback(installCallback, null)
    }

    private fun bindAdapter() {
        mSkySwipeRecyclerView = binding.rvUpgrade

        mSkySwipeRecyclerView?.setHasFixedSize(true)
        mSkySwipeRecyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mUpgradeAdapter = UpgradeAdapter(viewLifecycleOwner.lifecycle)
        mSkySwipeRecyclerView?.adapter = mUpgradeAdapter
        mSkySwipeRecyclerView?.setSwipeMenuCreator(mSwipeMenuCreator)
        mSkySwipeRecyclerView?.setOnItemMenuClickListener(mItemMenuClickListener)
        mSkySwipeRecyclerView?.setOnItemLongClickListener(mItemLongClickListener)
        mSkySwipeRecyclerView?.setOnItemClickListener(mItemClickListener)
        mSkySwipeRecyclerView?.setOnItemFullOpenListener(mOnItemFullOpenListener)

        // On a new fragment appInfoList is still null here, so the list starts empty until the
        // observer fills it. After the view is rebuilt, it already holds the last list.
        mUpgradeAdapter.setData(appInfoList)
        // The adapter reports touch coordinates back through setTouchPoint.
        mUpgradeAdapter.setItemTouchListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppStoreClient.removeInstallCallback(installCallback)
    }

    fun getMShareAppInfoModel(): ShareAppInfoModel {
        return shareAppInfoModel
    }

    override fun onPause() {
        super.onPause()
        // Closes the popup when the fragment pauses; its dismiss listener then re-enables layout
        // and swiping.
        mListPopupWindow?.dismiss()
    }

    private fun initPopupWin() {
        // Three actions whose click position dealItemClick matches against the UpdateConstant
        // POPUP_ITEM values. The third label is reused as the ignore dialog's confirm button.
        val arrays = arrayOf(
            SkyPopupListItem(mContext.getString(R.string.update_popup_item_one)),
            SkyPopupListItem(mContext.getString(R.string.update_popup_item_two)),
            SkyPopupListItem(mContext.getString(R.string.update_popup_item_three))
        ).toList()
        mListPopupWindow = SkyListPopupWindow(mContext).apply {
            itemList = arrays
            setOutsideTouchable(true)
            setFocusable(true)
            setTopMenuOffset(false)
            isAutoShowByLocation = true
            setPivotType(SkyPopupWindow.START_ANIMATION_TOP_RIGHT)
            setOnPopupItemClickListener(object : OnPopupItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    SkyLog.d(TAG, "PopupWin click item position:${position}")
                    dealItemClick(position)
                    // The popup closes after every item click, which also fires the dismiss
                    // listener set at long press.
                    this@apply.dismiss()
                }
            })
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        appInfoListLiveData = getMShareAppInfoModel().mAppInfoModel
        appInfoListLiveData.observe(viewLifecycleOwner) {
            // The emitted value is ignored, and the list is read from getAppInfoList() of the same
            // shared model.
            val list = getMShareAppInfoModel().getAppInfoList().value
            if (list.isNullOrEmpty()) {
                // Keeps an empty state that is already shown, such as the server-error view from
                // refreshData's onFail, from being replaced by the plain no-upgrades view.
                if (binding.emptyView.visibility == View.VISIBLE) {
                    return@observe
                }
                updateView(true, false)
            } else {
                appInfoList = list
                updateView(false, false)
                // The adapter is refreshed only before any local removal; after that, appInfoList
                // and the header still follow the model.
                if (firstInit) {
                    mUpgradeAdapter.setData(appInfoList)
                }
            }
        }
    }

    /**
     * 处理item点击事件
     */
    private fun dealItemClick(position: Int) {
        when (position) {
            UpdateConstant.POPUP_ITEM_ZERO -> {
                SkyRouter.getInstance()
                    .build("/market/commentList")
                    .withSerializable("appInfo", appBaseInfo)
                    .navigation()
            }
            UpdateConstant.POPUP_ITEM_ONE -> {
                appBaseInfo.baseApp?.id?.let { appid ->
                    ServiceUtil.get(IMarketService::class.java)?.showCommentPanel((activity as MineActivity).supportFragmentManager, appid, true)
                }
            }
            UpdateConstant.POPUP_ITEM_TWO -> {
                // Uses the position stored at long press.
                showIgnoreDialog(delItemPosition)
            }
        }
    }

    private fun showIgnoreDialog(position: Int) {
        // Prevents a full swipe and a menu tap in quick succession from stacking two dialogs.
        if (ignoreDialog?.isShowing == true) {
            return
        }
        ignoreDialog = SkyAlertDialogBuilder(activity as MineActivity)
            .setTitle(
                getString(R.string.update_popup_ignore_title),
                R.style.dialogIgnoreTitle
            )
            .setPositiveButton(
                getString(R.string.update_popup_item_three),
                R.style.dialogIgnorePositive
            ) { _, _ ->
                firstInit = false
                // The row leaves the adapter at once, and the ignore record is saved afterwards on
                // IO in the fragment's lifecycle scope.
                mUpgradeAdapter.removeItem(position, getMShareAppInfoModel())
                lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    // 忽略更新
                    val ignoreInfo = IgnoreInfo()
                    // The record pairs the app id with the version name being skipped.
                    ignoreInfo.appID = appBaseInfo.baseApp?.id
                    ignoreInfo.appVersion = appBaseInfo.baseApp?.apk?.versionName
                    val ignoreInfoDao = SettingsDataBase.INSTANCE.ignoreInfoDao()
                    val listIgnore = ignoreInfoDao.query()
                    if (listIgnore.isEmpty()) {
                        ignoreInfoDao.insert(ignoreInfo)
                    } else if (listIgnore.size > 0) {
                        // Every stored row is compared. If stored is [A], ignoring A
                        // again updates it (update matches by ID, so the stored row's ID is
                        // taken), and ignoring B inserts a new row.
                        val stored = listIgnore.firstOrNull { it.appID == ignoreInfo.appID }
                        if (stored != null) {
                            ignoreInfo.ID = stored.ID
                            ignoreInfoDao.update(ignoreInfo)
                        } else {
                            ignoreInfoDao.insert(ignoreInfo)
                        }
                    }
                }
            }
            .setNegativeButton(
                getString(R.string.me_cancel), R.style.dialogIgnoreNegative
            ) { _, _ ->
                binding.rvUpgrade.smoothCloseMenu()
            }
            .setOnDismissListener {
                // Cancel and any other dismissal both close the row's swipe menu, so a swiped row
                // does not stay open after the dialog.
                binding.rvUpgrade.smoothCloseMenu()
            }
            .create()
        ignoreDialog?.show()
    }

    /**
     * 启动时状态刷新
     * @return true-全部下载完成 false-未全部下载完成
     */
    fun changeStatus(): Boolean {
        val appIds = mutableListOf<String>()
        appInfoList?.forEach {
            appIds.add(it.baseApp?.id ?: "")
        }
        // A single query covers every app in appInfoList.
        val installInfos = AppStoreClient.queryInstall(appIds)
        // 仓库查询是否下载完成
        val isAllUpdate: Boolean
        // Queued or running downloads take priority. For example, statuses [DOWNLOADING,
        // DOWNLOAD_PAUSED] give the pause title and false, while [DOWNLOAD_PAUSED,
        // INSTALL_SUCCESS] give the update-all title and true. An empty result also falls through
        // to true.
        if (installInfos.any { it.status == Status.DOWNLOAD_WAIT || it.status == Status.DOWNLOADING }) {
            updateTitle(false)
            isAllUpdate = false
        } else if (installInfos.any { it.status == Status.DOWNLOAD_PAUSED }) {
            updateTitle(true)
            isAllUpdate = true
        } else {
            updateTitle(true)
            isAllUpdate = true
        }
        // The header click treats true as install all and false as pause all.
        return isAllUpdate
    }

    /**
     * 刷新升级界面
     */
    @SuppressLint("TooGenericExceptionCaught")
    fun refreshData() {
        try {
            val getUpgradeApp = GetUpgradeApp(this, getMShareAppInfoModel()).apply {
                getAppUpgradeListForApi()
            }
            getUpgradeApp.addAppUpdateCallBack(object : AppUpdateCallBack {
                override fun onFail() {
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        // On failure, shows the server-error empty view, whose retry calls
                        // refreshData again.
                        updateView(true, true)
                    }
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request are only logged, and the
            // current view stays as it is.
            SkyLog.e(TAG, "refreshData error:$e")
        }
    }

    /**
     * 更新布局内容
     * @param noData true-升级列表为空可显示
     */
    fun updateView(noData: Boolean, isServeError: Boolean?) {
        // The loading indicator is hidden in every case.
        binding.llLoading.visibility = View.GONE
        if (noData) {
            binding.emptyView.visibility = View.VISIBLE
            binding.clShowData.visibility = View.GONE
            val emptyView = binding.emptyView
            if (isServeError == true) {
                emptyView.showServerError {
                    refreshData()
                }
            } else {
                emptyView.setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
                emptyView.setEmptyTip(emptyView.resources.getString(R.string.me_no_app_upgrade))
                emptyView.setEmptyBtnDisplay(false)
            }
        } else {
            binding.emptyView.visibility = View.GONE
            binding.clShowData.visibility = View.VISIBLE
            // 标题部分状态刷新
            changeStatus()
            val updateCount = binding.updateCount
            // Each call with data replaces the previous click listener on updateCount.
            updateCount.setOnClickListener {
                // 防止快速重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // Drops clicks that come within 100 ms of the last accepted one. For example, a
                // click at 1000 ms is accepted, one at 1050 ms is dropped and one at 1150 ms is
                // accepted. A Checkable view skips this gap.
                if (currentTimeMillis - updateCount.lastClickTime > 100L || updateCount is Checkable) {
                    updateCount.lastClickTime = currentTimeMillis
                    // The state is queried again at click time, so the action follows the current
                    // downloads rather than the ones shown when the header was last set.
                    if (changeStatus()) {
                        // 全部下载完毕
                        appInfoList?.mapNotNull { it.baseApp }?.toTypedArray()?.let { baseInfoList ->
                            lifecycleScope.launch {
                                // Apps whose baseApp is null are left out by mapNotNull; all the
                                // others are passed to installWithWifiCheck in a single call.
                                installWithWifiCheck(
                                    updateCount.context,
                                    false,
                                    *baseInfoList
                                )
                            }
                        }
                    } else {
                        // 全部停止
                        appInfoList?.forEach { appInfo ->
                            appInfo.baseApp?.id?.let {
                                // Pauses every app that has an id, one call per app.
                                AppStoreClient.pauseInstall(it)
                            }
                        }
                    }

                    // 上报
                    TrackManager.reportTrack("0x54030001", "mine_all_update_click", "mine_all_update_click_value")
                }
            }
            // The divider shows only after the app bar has scrolled: an offset of 0 (fully
            // expanded) hides it and any negative offset shows it. Every call with data adds
            // another such listener.
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                binding.viewLine.visibility = if (verticalOffset >= 0) View.GONE else View.VISIBLE
            })
        }
    }

    /**
     * 头部信息：可更新数量，升级字样
     */
    private fun updateTitle(isAllUpdate: Boolean) {
        SkyLog.d(TAG, "updateTitle:$isAllUpdate")
        if (isAllUpdate) {
            // Both header texts are formatted with the size of appInfoList; the pause variant is
            // used only while a download is queued or running.
            binding.updateCount.text = getString(R.string.update_all_title, appInfoList?.size)
        } else {
            binding.updateCount.text = getString(R.string.update_all_title_pause, appInfoList?.size)
        }
    }

    override fun setTouchPoint(pointX: Int, pointY: Int) {
        // Called by the adapter through ItemTouchListener. The stored point becomes the popup
        // offset on the next long press.
        currentX = pointX
        currentY = pointY
    }
}
