package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

/**
 * onStart：空实现。
 */
@Suppress("unused")
internal suspend fun FlowCollector<HttpResult<Any?>>.threadPreLaunchOnStart() {}
