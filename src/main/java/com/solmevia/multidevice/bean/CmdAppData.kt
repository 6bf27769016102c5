/*
 * Mutable, Java-serializable command message. Its five nullable string fields map to JSON keys,
 * and toString prints all of them.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The no-arg constructor and var fields let the adapter create an empty instance and fill it
 * afterwards.
 */
@JsonClass(generateAdapter = true)
class CmdAppData : Serializable {

    /**
     * 该消息唯一id
     */
    @Json(name = "cmd_id")
    var cmdID: String? = null


    /**
     * commandType
     */
    @Json(name = "cmd")
    var cmdType: String? = null


    /**
     * appID: 应用或原子化服务应用ID
     */
    @Json(name = "app_id")
    var appID: String? = null


    @Json(name = "uri")
    var uri: String? = null


    /**
     * 上报的消息体
     */
    @Json(name = "report_data")
    var reportData: String? = null


    /**
     * Prints every field, including reportData in full.
     */
    override fun toString(): String {
        return "CmdAppData(cmdID=$cmdID, cmdType=$cmdType, appID=$appID, uri=$uri, reportData=$reportData)"
    }


}
