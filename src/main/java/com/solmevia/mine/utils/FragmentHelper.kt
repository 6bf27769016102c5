/*
 * Switches which fragment shows in one container by hiding every visible, attached fragment and
 * then showing or adding the target, all in one transaction. fragmentTagList records each tag
 * added through this helper, so a later switch to the same tag shows the fragment instead of
 * adding it again. Each switch caps the hidden fragments at STARTED and the target at RESUMED, and
 * pushes a back stack entry named by the tag.
 */
package com.solmevia.mine.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.solmevia.skylog.SkyLog

class FragmentHelper(
    fragmentManager: FragmentManager, @IdRes containerViewId: Int) {

    private val TAG = FragmentHelper::class.java.simpleName
    private var mFragmentManager: FragmentManager = fragmentManager
    private var mContainerViewID: Int = containerViewId
    /**
     * Only grows here: a tag is added the first time it is switched to and is never removed, so a
     * tag found in this list always takes the show path.
     */
    val fragmentTagList = ArrayList<String>()

    /**
     * Locks on this helper, so concurrent calls build their transactions one at a time; the commit
     * itself is still carried out later on the main thread.
     */
    @Synchronized
    fun switchFragment(fragment: Fragment, fragmentTag: String) {
        SkyLog.d(TAG, "switchFragment tag:" + fragmentTag
                    + "; fragment=" + fragment)
        val transaction: FragmentTransaction = mFragmentManager.beginTransaction()

        // hide all visible, attached fragments
        for (existingFragment in mFragmentManager.fragments) {
            // If the target is already visible it is hidden here as well, and the show and RESUMED
            // cap added later in the same transaction take effect after this.
            if (!existingFragment.isHidden && !existingFragment.isDetached) {
                try {
                    transaction.hide(existingFragment)
                    // 设置生命周期为开始状态（非可见状态）
                    // setMaxLifecycle（Fragment fragment, Lifecycle.State maxState）
                    // maxState：设置 fragment的组大生命周期。
                    transaction.setMaxLifecycle(existingFragment, Lifecycle.State.STARTED)
                } catch (e: Exception) {
                    SkyLog.e(TAG,
                        "switchFragment hide error: $e")
                }
            }
        }

        // show target fragment or add to container
        SkyLog.d(TAG, "fragmentTagList:$fragmentTagList")
        try {
            if (fragmentTagList.contains(fragmentTag)) {
                SkyLog.d(TAG, "show fragment:$fragment")
                transaction.show(fragment)
            } else {
                SkyLog.d(TAG, "add fragment:$fragment")
                fragmentTagList.add(fragmentTag)
                transaction.add(mContainerViewID, fragment, fragmentTag)
            }

            SkyLog.d(TAG, "switchFragment commit fragment:$fragment")
            // 设置生命周期为可见状态
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            transaction.addToBackStack(fragmentTag)

            // FragmentTransaction：为Fragment的添加（add）、删除（remove）、替换（replace）、隐藏（hideFragment）、显示（showFragment）等一系列操作的事务的管理类
            // commit 和 commitAllowingStateLoss 的区别:commitAllowingStateLoss 比较安全，commit在当前状态是saved时，会抛错
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            SkyLog.e(
                TAG, "switchFragment error:" + e +
                    " ")
        }
    }
}
