/*
 * Pairs a nullable result code with a nullable message, kept from shrinking.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep

@Keep
data class NetworkResult(val code: String?, val message: String?)
