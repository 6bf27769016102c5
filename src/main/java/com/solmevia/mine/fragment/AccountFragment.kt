/*
 * A fragment that only logs: onCreateView writes a debug line and then hands view creation
 * entirely to BaseFragment, and initView does no setup. It also holds an account listener object
 * whose login, logout and token-refresh callbacks each write one debug log line.
 */
package com.solmevia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solmevia.accountbase.IAccountListener
import com.solmevia.common.base.BaseFragment
import com.solmevia.skylog.SkyLog

class AccountFragment : BaseFragment() {
    private val TAG = "AccountFragment"

    /**
     * Each callback only writes a log line and changes no state.
     */
    private val accountListener = object : IAccountListener {
        override fun onLogin() {
            SkyLog.d(TAG, "登录成功")
        }

        override fun onLogout() {
            SkyLog.d(TAG, "退出登录")
        }

        override fun onTokenRefresh() {
            SkyLog.d(TAG, "token刷新")
        }
    }

    override fun initView() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        SkyLog.d(TAG, "onCreateView AccountService")
        // No custom layout is inflated here, so the view is whatever BaseFragment builds.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
