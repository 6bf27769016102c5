/*
 * Registers the home screen with the main frame as an IPage found through AutoService. The
 * returned wrapper exposes the content fragment, a tab titled 首页 and a config with index 1.
 */
package com.solmevia.market.ui.home

import android.content.Context

import com.google.auto.service.AutoService
import com.solmevia.lib_mainframe.IPage
import com.solmevia.lib_mainframe.PageConfig
import com.solmevia.lib_mainframe.PageTabInfo
import com.solmevia.lib_mainframe.PageWrapper

import androidx.fragment.app.Fragment

@AutoService(IPage::class)
class HomePage : IPage {
    override fun getPageWrapper(context: Context): PageWrapper {
        return object : PageWrapper() {
            /**
             * This is a custom getter, so each read builds a new MainHomePageFragment; read it
             * once and keep the result.
             */
            override val pageContent: Fragment get() {
                return MainHomePageFragment()
            }

            override val pageTab: PageTabInfo? get() {
                return PageTabInfo().apply {
                    tabName = "首页"
                }
            }

            override val pageConfig: PageConfig get() {
                return PageConfig().apply {
                    pageIndex = 1
                    pageOwner = "HomePage"
                }
            }
        }
    }
}
