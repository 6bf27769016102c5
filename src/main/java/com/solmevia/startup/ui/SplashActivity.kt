/*
 * Shows a full-screen gradient splash, then either opens the main screen or first asks for
 * agreement through AgreementChecker's welcome dialog, with onAgree leading to the main screen. A
 * fresh launch hands the launch intent to DeeplinkHandler, and intents delivered to the running
 * activity take the same path. Because no instance state is saved, a recreation only re-checks
 * agreement and re-shows the dialog when needed.
 */
package com.solmevia.startup.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.dl.DeeplinkHandler
import com.solmevia.common.util.AgreementChecker
import com.solmevia.startup.databinding.StActivitySplashBinding

import kotlinx.coroutines.runBlocking

class SplashActivity : BaseVBActivity<StActivitySplashBinding>() {

    /**
     * Colors stop at 0, 0.36 and 0.83 of the height, so the bottom 17% keeps the last color; the
     * drawable is built lazily on first access in onCreate.
     */
    private val gradientDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            this.orientation = GradientDrawable.Orientation.TOP_BOTTOM // 渐变方向: 从上到下
            this.setColors(
                intArrayOf(
                    "#76A8DB".toColorInt(),
                    "#E0E9F0".toColorInt(),
                    "#F5F5F5".toColorInt()
                ),
                floatArrayOf(
                    0f,
                    0.36f,
                    0.83f
                )
            )
        }
    }

    /**
     * One callback shared by the deeplink and dialog paths, so every agreement ends in toMain.
     */
    private val onAgree: () -> Unit = {
        toMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false) //让当前 content 全屏显示
        setStatusBarColor(Color.TRANSPARENT)
        // 设置渐变背景
        window.setBackgroundDrawable(gradientDrawable)

        // Null means a fresh launch rather than a recreation, so the launch intent is dispatched
        // only once.
        if (savedInstanceState == null) {
            DeeplinkHandler.dispatchDeeplink(this, intent, onAgree)
        } else {
            // 重新创建 Activity 时，确保恢复隐私协议状态
            if (!AgreementChecker.hasAgreed()) {
                AgreementChecker.checkDialogState()
                AgreementChecker.showWelcomeDialog(this, onAgree)
            }
        }
        addOnNewIntentListener {
            this.handleNewIntent(it)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        //不保存任何状态
        //如果需要暂存住一下状态的话，确保恢复状态的逻辑前置
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
    }

    override fun initView() {
        runBlocking {
            if (AgreementChecker.hasAgreed()) {
                toMain()
            } else {
                AgreementChecker.showWelcomeDialog(this@SplashActivity, onAgree)
            }
        }

    }


    private fun handleNewIntent(intent: Intent) {
        DeeplinkHandler.dispatchDeeplink(this, intent, onAgree)
    }

    private fun toMain() {
        // finish removes the splash, so pressing back from the main screen does not return here.
        SkyRouter.getInstance().build("/frame/main").navigation()
        finish()
    }

}
