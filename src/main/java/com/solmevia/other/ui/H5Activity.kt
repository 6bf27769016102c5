/*
 * Shows a web page in a full-size WebView under a title bar, with the title and address taken from
 * intent extras. initView sets the title bar and a back button that finishes the activity. It then
 * waits 50 ms before adding, configuring and loading the WebView. onDestroy detaches and destroys
 * that same WebView before the base class runs its own teardown.
 */
package com.solmevia.other.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.NavigationUtils
import com.solmevia.other.databinding.OtActivityH5Binding
import com.solmevia.skylog.SkyLog

@Route(path = "/other/h5")
class H5Activity : BaseVBActivity<OtActivityH5Binding>() {

    /**
     * Built on first use, which can come from the delayed post, from activeNoNetworkStrategy or
     * from onDestroy.
     */
    private val webView:WebView by lazy {
        WebView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun initWebView() {
        webView.apply {
            with(settings) {
                useWideViewPort = true//使得webview支持宽
                loadWithOverviewMode = true
                defaultTextEncodingName = "utf-8"
                cacheMode = WebSettings.LOAD_DEFAULT

                domStorageEnabled = true
                javaScriptEnabled = true
                allowFileAccess = false
                setSupportZoom(true)
            }

            // Setting any client, even an empty one, keeps clicked links loading inside this
            // WebView instead of handing them to another app.
            webViewClient = object : WebViewClient() {}
        }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        NavigationUtils.setMarginsStatus(binding.titleBar)
        val title = intent.getStringExtra("h5Title")
        val url = intent.getStringExtra("h5Url")
        binding.titleBar.apply {
            // If the title extra is missing, "H5" is shown.
            setTitleText(title ?: "H5")
            showNavigationButton(true)
            setNavigationButton(com.solmevia.skydesign.R.drawable.sky_base_icon_back) {
                finish()
            }
        }
        // Without an address the screen keeps only its title bar, and no WebView is added.
        if (url == null) {
            SkyLog.e("H5Activity", "url is null")
            return
        }
        binding.h5RootView.postDelayed({
            // The post can run after the activity has been closed within those 50 ms, and this
            // check stops a view being added to a destroyed screen.
            if (isDestroyed) return@postDelayed
            binding.h5RootView.addView(webView)
            initWebView()
            webView.loadUrl(url)
        }, 50L)
    }

    final override fun onDestroy() {
        // The view is detached before destroy so the destroyed WebView is no longer part of the
        // layout.
        binding.h5RootView.removeView(webView)
        webView.apply {
            clearHistory()
            destroy()
        }
        super.onDestroy()
    }

}
