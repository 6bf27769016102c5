/*
 * Implements IMarketService and registers it for ServiceLoader lookup through AutoService; it
 * opens a CommentPanel for an app when MarketUtil.canComment() allows it.
 */
package com.solmevia.market.api

import androidx.fragment.app.FragmentManager
import com.google.auto.service.AutoService
import com.solmevia.lib_market.view.IMarketService
import com.solmevia.market.ui.detail.CommentPanel
import com.solmevia.market.util.MarketUtil

@AutoService(IMarketService::class)
class MarketServiceImpl : IMarketService {
    override fun showCommentPanel(manager: FragmentManager, appId: String, needToast: Boolean?) {
        // When commenting is not allowed, the call returns silently and shows nothing; needToast
        // is passed on unchanged, null included.
        if (!MarketUtil.canComment()) {
            return
        }
        CommentPanel.newInstance(appId, needToast).show(manager)
    }
}
