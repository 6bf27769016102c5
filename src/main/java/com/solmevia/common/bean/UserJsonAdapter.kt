/*
 * Converts User to and from JSON objects: fromJson matches each key against a fixed name list,
 * decodes values with delegate adapters into locals, then copies them onto a fresh User; toJson
 * writes all four keys in the same order.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Indices here must match the when branches in fromJson; reordering names without updating the
     * branches routes values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_id",
            "avatar",
            "nick_name",
            "nio_value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "accountId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "nioValue")

    override fun toString(): String = "GeneratedJsonAdapter(User)"

    override fun fromJson(reader: JsonReader): User {
        var accountId: String? = null
        var avatar: String? = null
        var nickName: String? = null
        var nioValue: Long? = null
        // The _set flags tell an absent key from a key given as null: with no nick_name key the
        // User keeps its default "", while "nick_name": null stores null.
        var accountId_set = 0
        var avatar_set = 0
        var nickName_set = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountId = nullableStringAdapter.fromJson(reader)
                    accountId_set = 1
                }
                1 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    avatar_set = 1
                }
                2 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    nickName_set = 1
                }
                // A JSON null for nio_value fails with a data exception instead of falling back to
                // 0.
                3 -> nioValue = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nioValue", "nio_value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return User().apply {
            if (accountId_set != 0) { this.accountId = accountId }
            if (avatar_set != 0) { this.avatar = avatar }
            if (nickName_set != 0) { this.nickName = nickName }
            // nioValue stays null only when the key was absent, so the User keeps its 0 default.
            this.nioValue = nioValue ?: this.nioValue
        }
    }

    /**
     * Rejects a null User; every key is written even when its value is null, and how nulls appear
     * is left to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_id")
        nullableStringAdapter.toJson(writer, value_.accountId)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("nick_name")
        nullableStringAdapter.toJson(writer, value_.nickName)
        writer.name("nio_value")
        longAdapter.toJson(writer, value_.nioValue)
        writer.endObject()
    }
}
