/*
 * Serializable holder for a single command string read from the "cmd" JSON key.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CmdType : Serializable {

    @Json(name = "cmd")
    var cmd: String? = null

    override fun toString(): String {
        return "CmdType(cmd=$cmd)"
    }


}
