/*
 * Shows either the mine screen or the app-update screen in one container, picking by the launching
 * intent's action. Each switch is a fragment transaction that is pushed onto the back stack. A
 * parallel tag list mirrors those pushes, so the back key can pop one entry and recover the
 * visible fragment and its tag by index. The list and the current tag survive recreation through
 * the saved-state bundle. Settings changes from SettingsModel are passed, with the mine fragment's
 * upgradable apps, to ManagerSettingsStore.
 */
package com.solmevia.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseActivity
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.mine.api.bean.AppUpgradeList
import com.solmevia.mine.api.bean.SettingsInfo
import com.solmevia.mine.databinding.MeMineActivityBinding
import com.solmevia.mine.fragment.AppUpdateFragment
import com.solmevia.mine.fragment.CommonFragment
import com.solmevia.mine.fragment.MineFragment
import com.solmevia.mine.manager.ManagerSettingsStore
import com.solmevia.mine.viewmodel.SettingsModel
import com.solmevia.skydesign.R
import com.solmevia.skylog.SkyLog

@Route(path = "/mine/main")
class MineActivity : BaseActivity() {
    private val TAG = "MineActivity"
    // 当前的Fragment
    private var mCurrentFragment: Fragment? = null

    // 当前的TAG标记值
    private var mCurrentTag: String? = null

    // 用于存放一些key值的数据
    private var mCurrentTagKey = "currentFragmentTagKey"
    private var mFragmentTagListKey = "fragmentTagListKey"

    // 存放TAG的List
    private lateinit var fragmentTagList: ArrayList<String>

    // intent 传过来的action
    private var intentAction: String? = null

    // 绑定的View
    private lateinit var mBinding: MeMineActivityBinding

    // Fragment子项
    private var mAppUpdateFragment: AppUpdateFragment? = null
    private var mMineFragment: MineFragment? = null

    // ViewModel
    private lateinit var mSettingsModel: SettingsModel
    private lateinit var mSettingsLiveData: MutableLiveData<SettingsInfo>
    /**
     * An empty or null action shows the mine fragment, an action containing the update marker
     * shows the update fragment, and any other action changes nothing. The cached inner fragment
     * is wrapped in a new CommonFragment on each call.
     */
    private fun initFragment() {
        if (TextUtils.isEmpty(intentAction)) {
            if (null == mMineFragment) {
                mMineFragment = MineFragment()
            }
            switchFragment(CommonFragment(mMineFragment as Fragment), "tag_mine_fragment")
        } else if (intentAction?.contains("enter_app_update_action") == true) {
            // 应用更新
            if (null == mAppUpdateFragment) {
                mAppUpdateFragment = AppUpdateFragment()
            }
            // When updates are already showing, such as on a repeated update intent, the data
            // reloads in place instead of pushing a second copy onto the back stack.
            if (mCurrentTag == "tag_upgrade_fragment") {
                mAppUpdateFragment!!.refreshData()
            } else {
                switchFragment(
                    CommonFragment(
                        mAppUpdateFragment as Fragment
                    ), "tag_upgrade_fragment"
                )
            }
        }
    }

    /**
     * Assumes supportFragmentManager.fragments holds one fragment per back-stack entry, in push
     * order. With three entries, the pop leaves two and index 1 (count minus 2) becomes current,
     * and its tag comes from the same index of fragmentTagList when that index exists. With one
     * entry or none, the activity finishes.
     */
    fun managerFragmentBackStack() {
        // 获得返回栈中的Fragment总数
        var backStackEntryCount = supportFragmentManager.backStackEntryCount
        LogAdapter.d(TAG, "backStackEntryCount : $backStackEntryCount")
        if (backStackEntryCount > 1) {
            // The pop is immediate so that the fragments list read next already reflects the
            // removal.
            supportFragmentManager.popBackStackImmediate()

            // 获得所有的子Fragment 并赋值给当前栈顶上的Fragment
            val fragments = supportFragmentManager.fragments
            mCurrentFragment = fragments[backStackEntryCount - 2]
            if (backStackEntryCount - 2 < fragmentTagList.size) {
                mCurrentTag = fragmentTagList[backStackEntryCount - 2]
            }
        } else {
            mCurrentFragment = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentAction = intent?.action
        SkyLog.d(TAG, "start $intentAction")

        // initView must run first because it creates fragmentTagList, which a restored bundle then
        // replaces; initViewModel must come before initCheckData, which uses the lateinit model.
        initView()
        initViewModel()
        // Only a fresh start builds fragments. After recreation, only the tag bookkeeping is read
        // back, with the mine tag as the fallback.
        if (savedInstanceState == null) {
            initFragment()
        } else {
            val fragments = savedInstanceState.getStringArrayList(
                mFragmentTagListKey
            )
            if (fragments != null) {
                fragmentTagList = fragments
            }
            mCurrentTag = savedInstanceState.getString(
                mCurrentTagKey, "tag_mine_fragment"
            )
        }

        initCheckData()
    }

    override fun onDestroy() {
        super.onDestroy()
        SkyLog.d(TAG, "$TAG onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(mCurrentTagKey, mCurrentTag)
        outState.putStringArrayList(mFragmentTagListKey, fragmentTagList)
        super.onSaveInstanceState(outState)
    }

    /**
     * 初始化checkData
     */
    private fun initCheckData() {
        // Seeds the model with the stored auto-update flag, which defaults to true when nothing is
        // stored under that key.
        mSettingsModel.setCheckContent(
            "sky_automatic_updates_data",
            DataStoreImpl.getSyncData("sky_automatic_updates_data", true)
        )
    }

    private fun initView() {
        mBinding = MeMineActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        fragmentTagList = ArrayList()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        mSettingsModel = ViewModelProvider(this)[SettingsModel::class.java]
        mSettingsLiveData = mSettingsModel.mSettingsInfo
        // appList is null whenever the mine fragment was never created, for example when the
        // activity opened straight to updates.
        mSettingsLiveData.observe(this) { info: SettingsInfo ->
            SkyLog.d(TAG, "ManagerSettingsData key:" + info.dataStoreKey)
            // 获取当前的有更新的数据
            val list = AppUpgradeList()
            list.appList = mMineFragment?.upgradeAppList
            val manager = ManagerSettingsStore()
            manager.observeData(info, list)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            managerFragmentBackStack()
        }
        // Returns false for every key and never calls super, so the back key is reported as
        // unhandled even after the back stack is managed here.
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intentAction = intent?.action
        initFragment()
    }

    /**
     * Fragment切换显示
     *
     * @param toFragment  要显示的Fragment
     * @param fragmentTag 要显示的Fragment标记值
     */
    fun switchFragment(toFragment: Fragment, fragmentTag: String) {
        LogAdapter.d(TAG, "switchContent fragment tag : $fragmentTag")
        val transaction = supportFragmentManager.beginTransaction()
        // Before any commit, so the committed switch is recorded on the back stack.
        transaction.addToBackStack(fragmentTag)
        // Sets the enter and exit animations for this switch, and the pop-enter and pop-exit
        // animations for when the back stack reverses it.
        transaction.setCustomAnimations(
            R.anim.solmevia_rounded_corners_anim_activity_open_enter,
            R.anim.solmevia_rounded_corners_anim_activity_open_exit,
            R.anim.solmevia_rounded_corners_anim_activity_close_enter,
            R.anim.solmevia_rounded_corners_anim_activity_close_exit
        )

        LogAdapter.d(
            TAG, "switchContent fragmentTag: $fragmentTag mCurrentFragment: $mCurrentFragment toFragment:$toFragment")
        // If a different fragment is current, it is hidden and the target is added or shown; if
        // none is current, the target is added or shown. If the target is already current, nothing
        // is committed, yet its tag is still recorded below.
        if (mCurrentFragment != null && mCurrentFragment != toFragment) {
            if (!toFragment.isAdded) { // 先判断是否被add过
                transaction.hide(mCurrentFragment as Fragment) // 隐藏当前的fragment
                    .add(com.solmevia.mine.R.id.fragment_container_view, toFragment, fragmentTag).commit()
            } else {
                transaction.hide(mCurrentFragment as Fragment).show(toFragment).commit()
            }
            mCurrentFragment = toFragment
        } else if (mCurrentFragment == null) {
            mCurrentFragment = toFragment
            if (!toFragment.isAdded) { // 先判断是否被add过
                transaction.add(com.solmevia.mine.R.id.fragment_container_view, toFragment, fragmentTag).commit()
            } else {
                transaction.show(toFragment).commit()
            }
        }

        // 记录当前的TAG
        mCurrentTag = fragmentTag
        // The list grows on every switch, and managerFragmentBackStack reads it by back-stack
        // index.
        fragmentTagList.add(fragmentTag)
    }
}
