/*
 * Routes market-scheme deep links to in-app pages through SkyRouter once the user agreement has
 * been accepted, then records a deep-link startup track event. dispatchDeeplink is the single
 * entry point: it first checks agreement through AgreementChecker, then reads the Intent's URI
 * scheme and host, copies query parameters into router extras, and navigates from the given
 * Activity. The search and details hosts need a non-empty parameter, and each returns early
 * without tracking when that parameter is absent.
 */
package com.solmevia.common.dl

import android.app.Activity
import android.content.Intent

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.track.TrackData
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AgreementChecker

object DeeplinkHandler {
    private const val SCHEME_MARKET = "market"
    private const val HOST_SEARCH = "search"
    private const val PARAMS_SEARCH_KEYWORD = "q"
    private const val HOST_UPDATE = "update"               //点击升级
    private const val ENTER_APP_UPDATE_ACTION = "enter_app_update_action"
    private const val HOST_MANAGER = "manager"
    private const val HOST_DETAILS = "details"             //详情页跳转
    private const val PARAMS_DETAILS_ID = "id"
    private const val PARAMS_DETAILS_WIFI_AUTO_INSTALL = "wifiAutoInstall"

    fun dispatchDeeplink(context: Activity, intent: Intent, onAgree: (() -> Unit)? = null) {
        // onAgree is only passed to the welcome dialog, and nothing is routed or tracked on this
        // call while agreement is missing.
        if (!AgreementChecker.hasAgreed()) {
            AgreementChecker.showWelcomeDialog(context, onAgree)
            return
        }
        val data = intent.data
        LogAdapter.i("DeeplinkHandler", "dispatch: $data")
        // A null URI, or any scheme other than market, skips routing but still reaches the startup
        // tracking at the end.
        when (data?.scheme) {
            SCHEME_MARKET -> {
                when (data.host){
                    HOST_SEARCH -> {
                        val query = data.getQueryParameter(PARAMS_SEARCH_KEYWORD)
                        if (query.isNullOrEmpty()) return
                        SkyRouter.getInstance().build("/search/main")
                            .withString("keyword", query)
                            .withBoolean("appLinkReturnOrigin", true)
                            .navigation(context)
                    }
                    HOST_UPDATE -> {
                        SkyRouter.getInstance().build("/mine/main")
                            .withAction(ENTER_APP_UPDATE_ACTION)
                            .navigation(context)
                    }
                    HOST_MANAGER -> {
                        SkyRouter.getInstance().build("/appmanager/installManagerPage")
                            .navigation(context)
                    }

                    HOST_DETAILS -> {
                        val appId = data.getQueryParameter(PARAMS_DETAILS_ID)
                        if (appId.isNullOrEmpty()) return
                        // Android parses this flag leniently: if it is absent, or is "false" or
                        // "0", the result is false, and any other value, such as "yes", gives
                        // true.
                        val wifiAutoInstall = data.getBooleanQueryParameter(
                            PARAMS_DETAILS_WIFI_AUTO_INSTALL,
                            false
                        )

                        SkyRouter.getInstance().build("/market/appDetail")
                            .withString("packageName", appId)
                            .withBoolean(PARAMS_DETAILS_WIFI_AUTO_INSTALL, wifiAutoInstall)
                            .withBoolean("appLinkReturnOrigin", true)
                            .navigation(context)
                    }

                    else -> {}
                }

            }
            else -> {}
        }

        // Reached after the update host, the manager host, unknown hosts and non-market schemes,
        // but not after an early return for a missing search query or app id.
        TrackManager.reportTrack(TrackData.EventCode.APP_STAR_UP, TrackData.Key.APP_STAR_UP, TrackData.Value.APP_STAR_DEEP_LINK)
    }
}
