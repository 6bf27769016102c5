/*
 * Reads and writes one Long under a fixed key in a private SharedPreferences file named by the
 * caller. The getter returns the caller's default until the setter has stored a value in that same
 * file.
 */
package com.solmevia.skyupdate.utils

import android.content.Context
import android.content.SharedPreferences

internal object SharePreUtils {

    private const val spKey = "upgrade_sdk_interval_key"

    fun getSharedLong(context: Context, spName: String,
                         defValueInterval: Long): Long{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sharedPreferences.getLong(spKey, defValueInterval)
    }

    fun setSharedLong(context: Context, spName: String, timeInterval: Long){
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val ed: SharedPreferences.Editor? = sharedPreferences.edit()
        ed?.putLong(spKey, timeInterval)
        // commit() writes synchronously, so a getSharedLong call right after this one sees the new
        // value.
        ed?.commit()
    }

}
