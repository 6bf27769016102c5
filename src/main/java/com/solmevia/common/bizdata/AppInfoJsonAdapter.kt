/*
 * Converts AppInfo objects to and from JSON objects with snake_case keys, handing each field's
 * value to a Moshi adapter that is built once in the constructor. fromJson walks the object's keys
 * and matches each one against options by position. It reads each value into a local and records
 * which keys appeared, then copies only those into a fresh AppInfo. toJson writes all fourteen
 * keys in one fixed order. An instance holds only read-only adapter fields, so it can be reused
 * across calls.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.solmevia.common.bean.CommentInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A [JsonAdapter] for [AppInfo] with Moshi.
 */
@StabilityInferred(parameters = 0)
class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
  /**
   * A position here is a branch number in fromJson: selectName returns 0 for "author_name" through
   * 13 for "age_grade", or -1 for any other key. Inserting or reordering a name therefore means
   * renumbering every branch after it. Note that "age_grade" feeds the suitableAge property.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("author_name", "banner_url", "base_app", "comment",
        "comment_count", "desc", "download_count", "image_url_list", "latest_comment",
        "permission_list", "privacy_agreement_url", "score_distribute_map", "show_type",
        "age_grade")

  /**
   * This one String adapter serves all six String fields, not just authorName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "authorName")

  private val nullableAppBaseInfoAdapter: JsonAdapter<AppBaseInfo?> =
    moshi.adapter(AppBaseInfo::class.java, emptySet(), "baseApp")

  private val nullableCommentInfoAdapter: JsonAdapter<CommentInfo?> =
    moshi.adapter(CommentInfo::class.java, emptySet(), "comment")

  /**
   * javaObjectType requests the boxed Long type, matching the nullable locals. The same adapter
   * serves both commentCount and downloadCount.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.javaObjectType, emptySet(), "commentCount")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "imageUrlList")

  private val nullableMapOfStringFloatAdapter: JsonAdapter<Map<String, Float>?> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Float::class.javaObjectType), emptySet(), "scoreDistributeMap")

  /**
   * The capacity 29 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 7 for "AppInfo" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("AppInfo").append(')')
  }

  /**
   * No AppInfo is built until the whole object has been consumed, so a value that fails to parse
   * partway through throws before any result exists.
   */
  override fun fromJson(reader: JsonReader): AppInfo {
    var authorName: String? = null
    var bannerUrl: String? = null
    var baseApp: AppBaseInfo? = null
    var comment: CommentInfo? = null
    var commentCount: Long? = null
    var desc: String? = null
    var downloadCount: Long? = null
    var imageUrlList: List<String>? = null
    var latestComment: CommentInfo? = null
    var permissionList: List<String>? = null
    var privacyAgreementUrl: String? = null
    var scoreDistributeMap: Map<String, Float>? = null
    var showType: String? = null
    var suitableAge: String? = null
    // Each Set flag tells a missing key apart from an explicit null. A missing key leaves whatever
    // AppInfo() starts with, while "desc": null overwrites that starting value with null.
    var authorNameSet = false
    var bannerUrlSet = false
    var baseAppSet = false
    var commentSet = false
    var commentCountSet = false
    var descSet = false
    var downloadCountSet = false
    var imageUrlListSet = false
    var latestCommentSet = false
    var permissionListSet = false
    var privacyAgreementUrlSet = false
    var scoreDistributeMapSet = false
    var showTypeSet = false
    var suitableAgeSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its branch runs again and the later value wins. For example, "show_type"
      // given as "a" and then "b" leaves showType set to "b".
      when (reader.selectName(options)) {
        0 -> {
          authorName = nullableStringAdapter.fromJson(reader)
          authorNameSet = true
        }
        1 -> {
          bannerUrl = nullableStringAdapter.fromJson(reader)
          bannerUrlSet = true
        }
        2 -> {
          baseApp = nullableAppBaseInfoAdapter.fromJson(reader)
          baseAppSet = true
        }
        3 -> {
          comment = nullableCommentInfoAdapter.fromJson(reader)
          commentSet = true
        }
        4 -> {
          commentCount = nullableLongAdapter.fromJson(reader)
          commentCountSet = true
        }
        5 -> {
          desc = nullableStringAdapter.fromJson(reader)
          descSet = true
        }
        6 -> {
          downloadCount = nullableLongAdapter.fromJson(reader)
          downloadCountSet = true
        }
        7 -> {
          imageUrlList = nullableListOfStringAdapter.fromJson(reader)
          imageUrlListSet = true
        }
        8 -> {
          latestComment = nullableCommentInfoAdapter.fromJson(reader)
          latestCommentSet = true
        }
        9 -> {
          permissionList = nullableListOfStringAdapter.fromJson(reader)
          permissionListSet = true
        }
        10 -> {
          privacyAgreementUrl = nullableStringAdapter.fromJson(reader)
          privacyAgreementUrlSet = true
        }
        11 -> {
          scoreDistributeMap = nullableMapOfStringFloatAdapter.fromJson(reader)
          scoreDistributeMapSet = true
        }
        12 -> {
          showType = nullableStringAdapter.fromJson(reader)
          showTypeSet = true
        }
        13 -> {
          suitableAge = nullableStringAdapter.fromJson(reader)
          suitableAgeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName discards the key and skipValue discards the whole
          // value, nested objects or arrays included, so the next selectName starts at a key.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace and leaves the reader just after this object, which
    // matters when this adapter runs nested inside a larger document.
    reader.endObject()
    // Values are assigned after construction, so AppInfo must keep a no-argument constructor and
    // settable properties.
    val result = AppInfo()
    if (authorNameSet) {
      result.authorName = authorName
    }
    if (bannerUrlSet) {
      result.bannerUrl = bannerUrl
    }
    if (baseAppSet) {
      result.baseApp = baseApp
    }
    if (commentSet) {
      result.comment = comment
    }
    if (commentCountSet) {
      result.commentCount = commentCount
    }
    if (descSet) {
      result.desc = desc
    }
    if (downloadCountSet) {
      result.downloadCount = downloadCount
    }
    if (imageUrlListSet) {
      result.imageUrlList = imageUrlList
    }
    if (latestCommentSet) {
      result.latestComment = latestComment
    }
    if (permissionListSet) {
      result.permissionList = permissionList
    }
    if (privacyAgreementUrlSet) {
      result.privacyAgreementUrl = privacyAgreementUrl
    }
    if (scoreDistributeMapSet) {
      result.scoreDistributeMap = scoreDistributeMap
    }
    if (showTypeSet) {
      result.showType = showType
    }
    if (suitableAgeSet) {
      result.suitableAge = suitableAge
    }
    return result
  }

  /**
   * Keys are written in the same order as options, and every key is written on each call. A null
   * property is still passed to its adapter, and the writer's serializeNulls setting decides
   * whether it appears as null or is dropped.
   */
  override fun toJson(writer: JsonWriter, value_: AppInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value_.authorName)
    writer.name("banner_url")
    nullableStringAdapter.toJson(writer, value_.bannerUrl)
    writer.name("base_app")
    nullableAppBaseInfoAdapter.toJson(writer, value_.baseApp)
    writer.name("comment")
    nullableCommentInfoAdapter.toJson(writer, value_.comment)
    writer.name("comment_count")
    nullableLongAdapter.toJson(writer, value_.commentCount)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("download_count")
    nullableLongAdapter.toJson(writer, value_.downloadCount)
    writer.name("image_url_list")
    nullableListOfStringAdapter.toJson(writer, value_.imageUrlList)
    writer.name("latest_comment")
    nullableCommentInfoAdapter.toJson(writer, value_.latestComment)
    writer.name("permission_list")
    nullableListOfStringAdapter.toJson(writer, value_.permissionList)
    writer.name("privacy_agreement_url")
    nullableStringAdapter.toJson(writer, value_.privacyAgreementUrl)
    writer.name("score_distribute_map")
    nullableMapOfStringFloatAdapter.toJson(writer, value_.scoreDistributeMap)
    writer.name("show_type")
    nullableStringAdapter.toJson(writer, value_.showType)
    // suitableAge is written under "age_grade", the same name fromJson reads, so the output can be
    // read back.
    writer.name("age_grade")
    nullableStringAdapter.toJson(writer, value_.suitableAge)
    writer.endObject()
  }
}
