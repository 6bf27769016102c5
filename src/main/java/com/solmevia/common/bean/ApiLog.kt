/*
 * Parcelable record of one API call: request parts, status code, duration, response text and
 * success flag.
 */
package com.solmevia.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ApiLog(
    var url: String? = "",
    var method: String? = "",
    var headers: String? = "",
    var body: String? = "",
    var code: Int? = 0,
    var duration: String? = "",
    var response: String? = "",
    var success: Boolean = false
) : Parcelable
