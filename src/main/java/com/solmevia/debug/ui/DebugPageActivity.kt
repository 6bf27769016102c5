/*
 * Hosts the Compose debug screens and is the target of the debug notification. On creation it sets
 * its content to DebugMainPage, wrapped in the app's BaseTheme and a full-screen Surface painted
 * with the theme's background colour.
 */
package com.solmevia.debug.ui

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier

import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseActivity
import com.solmevia.common.composetheme.BaseTheme

@Route(path = "/debug/page")
class DebugPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BaseTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    DebugMainPage()
                }
            }
        }
    }
}
