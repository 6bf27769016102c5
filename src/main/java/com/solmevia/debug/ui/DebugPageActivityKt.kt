/*
 * Builds the debug screens' navigation graph: a NavController kept across recompositions drives a
 * NavHost that starts at DebugHome, with ApiLogs and LogDetail reached by route name through the
 * controller passed to each screen.
 */
@file:JvmName("DebugPageActivityKt")

package com.solmevia.debug.ui

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

@Composable
fun DebugMainPage() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "DebugHome") {
        composable(route = "DebugHome") { DebugHome(navController) }
        composable(route = "ApiLogs") { ApiLogs(navController) }
        composable(route = "LogDetail") { LogDetail(navController) }
    }
}
