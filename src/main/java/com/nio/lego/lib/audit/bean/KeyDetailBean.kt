/*
 * Holds the list of keywords reported in an audit result's detail.
 */
package com.nio.lego.lib.audit.bean

import androidx.annotation.Keep

@Keep
data class KeyDetailBean(
    val keywords: List<String>
)
