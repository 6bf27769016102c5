/*
 * Holds the main verdict of an audit result, with its matched keywords in detail.
 */
package com.nio.lego.lib.audit.bean

import androidx.annotation.Keep

@Keep
data class DetailBean(
    val type: String,
    val suggestion: String,
    val scene: String,
    val label: String,
    val score: String,
    val detail: KeyDetailBean
)
