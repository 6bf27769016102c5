/*
 * Start hook for the pre-launch flow, with an empty body, so it does nothing.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.launchWithMainPreLaunchOnStart() {
}
