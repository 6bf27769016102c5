/*
 * Hosts the main screen at route /frame/main. On creation it lays the window out edge to edge with
 * transparent bars. During view setup it checks for an app update once the agreement is accepted,
 * then shows the home page fragment from the first IPage implementation whose config says it is
 * the home page.
 */
package com.solmevia.mainframe.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.AgreementChecker
import com.solmevia.common.util.replaceFragment
import com.solmevia.lib_mainframe.IPage
import com.solmevia.mainframe.R
import com.solmevia.mainframe.databinding.MfActivityMainBinding
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.skylog.SkyLog
import java.util.ServiceLoader

@Route(path = "/frame/main")
class MainActivity : BaseVBActivity<MfActivityMainBinding>() {

    /**
     * ServiceLoader finds each IPage, and the first one whose wrapper config is the home page is
     * asked for a wrapper a second time. That wrapper's content replaces mainRoot. With no match,
     * nothing is shown.
     */
    private fun loadMainInfo() {
        ServiceLoader.load(IPage::class.java).toList()
            .firstOrNull {
            it.getPageWrapper(this).pageConfig.isHomePage()
        }?.getPageWrapper(this)?.let { pageWrapper ->
            replaceFragment(pageWrapper.pageContent, R.id.mainRoot)
        }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
    }

    @SuppressLint("TooGenericExceptionCaught")
    override fun initView() {
        // 已同意协议时检查应用更新
        if (AgreementChecker.hasAgreed()) {
            // Any exception from the update check is logged and swallowed, so setup still reaches
            // loadMainInfo.
            try {
                MsCoreManager.updateService?.checkAppUpdate(
                    context = this,
                    spName = "appstore_upgrade_sp",
                    timeInterval = 24
                )
            } catch (e: Exception) {
                SkyLog.e(tag = "MainActivity", message = "mscore checkAppUpdate fail:$e")
            }
        }
        loadMainInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under the system bars, which the transparent colours and layout flags
        // below depend on.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarColor(Color.TRANSPARENT)
        window.setBackgroundDrawable(null)
        window.setNavigationBarContrastEnforced(false)
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Writes nothing to outState and skips super, so no view or fragment state is kept across
     * recreation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
