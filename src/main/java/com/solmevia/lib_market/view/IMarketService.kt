/*
 * Shows a comment panel via a FragmentManager; needToast defaults false.
 */
package com.solmevia.lib_market.view

import androidx.fragment.app.FragmentManager

interface IMarketService {
    fun showCommentPanel(manager: FragmentManager, appId: String, needToast: Boolean? = false)
}
