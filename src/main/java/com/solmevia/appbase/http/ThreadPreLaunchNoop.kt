package com.solmevia.appbase.http

/**
 * 默认 success 回调：空实现。
 */
@Suppress("unused")
internal val threadPreLaunchNoop: (Any?) -> Unit = {}
