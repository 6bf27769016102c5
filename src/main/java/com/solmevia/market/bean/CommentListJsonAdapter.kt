/*
 * Converts CommentList objects to and from JSON with Moshi, mapping the keys comment_list,
 * end_flag, c_user_comment, score and score_distribute_map onto its properties. Each property has
 * its own delegate adapter, fetched once from the Moshi instance at construction and shared by
 * both directions. fromJson collects values into locals in whatever key order the JSON uses, then
 * copies only the keys it saw onto a fresh CommentList, while toJson writes all five keys in a
 * fixed order.
 */
package com.solmevia.market.bean

import com.solmevia.common.bean.CommentInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CommentListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentList>() {
    /**
     * The order of these names sets the indexes selectName returns in fromJson, 0 for comment_list
     * through 4 for score_distribute_map, so adding or reordering a key means updating the when
     * branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "comment_list",
        "end_flag",
        "c_user_comment",
        "score",
        "score_distribute_map"
    )

    private val nullableListOfCommentInfoAdapter: JsonAdapter<List<CommentInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            CommentInfo::class.java
        ),
        emptySet(), "commentList"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "endFlag"
    )

    private val nullableCommentInfoAdapter: JsonAdapter<CommentInfo?> = moshi.adapter(
        CommentInfo::class.java,
        emptySet(), "myComment"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "score"
    )

    /**
     * The map values use the boxed Float type because a parameterized type can only take object
     * types as arguments.
     */
    private val nullableMapOfStringFloatAdapter: JsonAdapter<Map<String, Float>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java, String::class.java,
                Float::class.javaObjectType
            ),
            emptySet(), "scoreDistributeMap"
        )

    /**
     * The capacity 33 equals the length of the finished text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CommentList").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentList {
        reader.beginObject()
        var commentList: List<CommentInfo>? = null
        // Each Set flag records that the key appeared, even with a JSON null, so an absent key
        // keeps the CommentList default while an explicit null overwrites it.
        var commentListSet = false
        var endFlag: String? = null
        var endFlagSet = false
        var myComment: CommentInfo? = null
        var myCommentSet = false
        // score needs no flag, because a null value for it is rejected below, so null here can
        // only mean the key never appeared.
        var score: Int? = null
        var scoreDistributeMap: Map<String, Float>? = null
        var scoreDistributeMapSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are skipped along with their values, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key is repeated in the object, the later value overwrites the earlier
                    // one.
                    commentList = nullableListOfCommentInfoAdapter.fromJson(reader)
                    commentListSet = true
                }
                1 -> {
                    endFlag = nullableStringAdapter.fromJson(reader)
                    endFlagSet = true
                }
                2 -> {
                    myComment = nullableCommentInfoAdapter.fromJson(reader)
                    myCommentSet = true
                }
                3 -> {
                    score = intAdapter.fromJson(reader)
                    if (score == null) {
                        // A null score stops parsing with a JsonDataException that names the field
                        // and the reader's path.
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                }
                4 -> {
                    scoreDistributeMap = nullableMapOfStringFloatAdapter.fromJson(reader)
                    scoreDistributeMapSet = true
                }
            }
        }
        reader.endObject()
        return CommentList().apply {
            if (commentListSet) {
                // The list is copied into a new mutable list, and an explicit null stays null.
                this.commentList = commentList?.toMutableList()
            }
            if (endFlagSet) {
                this.endFlag = endFlag
            }
            if (myCommentSet) {
                this.myComment = myComment
            }
            // When no score key was read, score is still null here and the property keeps the
            // value CommentList gave it at construction.
            this.score = score ?: this.score
            if (scoreDistributeMapSet) {
                this.scoreDistributeMap = scoreDistributeMap
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CommentList?) {
        if (value == null) {
            // A null CommentList is refused outright, so callers writing nullable values must wrap
            // this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All five names are always written, but Moshi drops a member whose value is null unless
        // the writer has serializeNulls enabled.
        writer.name("comment_list")
        nullableListOfCommentInfoAdapter.toJson(writer, value.commentList)
        writer.name("end_flag")
        nullableStringAdapter.toJson(writer, value.endFlag)
        writer.name("c_user_comment")
        nullableCommentInfoAdapter.toJson(writer, value.myComment)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.name("score_distribute_map")
        nullableMapOfStringFloatAdapter.toJson(writer, value.scoreDistributeMap)
        writer.endObject()
    }
}
