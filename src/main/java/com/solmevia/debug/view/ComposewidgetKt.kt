/*
 * Renders JSON text and API log entries as Compose UI for a debug screen. ResponseJsonView parses
 * a JSON object string into an ordered map and adds one lazy-list row per top-level key. Each row
 * is a JsonKeyValue, which wraps CollapseKeyView headers in an ExpandableView. Expanding a row
 * recurses into JsonKeyValue with a deeper level for nested objects and arrays. Indentation grows
 * by 15.sp per level.
 */
package com.solmevia.debug.view

import android.content.Context
import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solmevia.common.util.judge
import org.json.JSONArray
import org.json.JSONObject

/**
 * Colors are ARGB hex with a fully opaque alpha byte.
 */
val JsonObjectBracketColor = Color(0xFF4091D1)
val JsonArrayBracketColor = Color(0xFF7B459C)
val JsonKeyColor = Color(0xFF7E05C9)
val JsonValueColor = Color(0xFF63A813)

@Composable
fun ApiLogRow(content: String, onClick: (() -> Unit)? = null) {
    // Only the path of the parsed URI is shown, so scheme, host and query are dropped. If the path
    // is null, its toString gives the text "null".
    val uri = Uri.parse(content)
    Card(
        modifier = Modifier.padding(5.dp, 4.dp, 5.dp, 4.dp),
        backgroundColor = Color(0xFFF3F0F0),
        elevation = 4.dp
    ) {
        Text(
            uri.path.toString(),
            modifier = Modifier.clickable { onClick?.invoke() },
            fontSize = 20.sp,
            color = Color(0xFF68D116)
        )
    }
}

@Composable
fun DebugItem(content: String, onClick: (() -> Unit)?) {
    Text(
        content,
        modifier = Modifier.clickable { onClick?.invoke() },
        fontSize = 30.sp
    )
}

@Composable
fun ExpandableView(
    collapsedContent: @Composable () -> Unit,
    collapseToExpandContent: @Composable () -> Unit,
    canExpand: Boolean = false,
    expandedContent: @Composable () -> Unit
) {
    // Every row starts collapsed, and the state is kept across recompositions of this call site.
    var expandedState by remember {
        mutableStateOf(false)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300, easing = LinearOutSlowInEasing
                )
            )
            .clickable {
                // Rows holding plain values ignore taps, so they never change state.
                if (canExpand) {
                    expandedState = !expandedState
                }
            }
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // When expanded, the expanded header replaces the collapsed one and the children
            // render directly below it.
            if (expandedState) {
                collapseToExpandContent()
            } else {
                collapsedContent()
            }
            if (expandedState) {
                expandedContent()
            }
        }
    }
}

fun LazyListScope.ResponseJsonView(content: String, context: Context) {
    item() {
        JsonLeftCurlyBracket()
    }
    // The content is parsed while the list is being built, and items keep the key order of the
    // source object. If parsing fails, only the two brackets are shown.
    val jsonMap = parseJsonObject(content).toList()
    items(jsonMap) { mapEntry ->
        JsonKeyValue(key = mapEntry.first, value = mapEntry.second, level = 0)
    }
    item {
        JsonRightCurlyBracket()
    }
}

@Composable
fun CollapseKeyView(key: String, value: Any?, expanded: Boolean?, indent: TextUnit) {
    Text(
        text = buildAnnotatedString {
            withStyle(
                style = ParagraphStyle(
                    textIndent = TextIndent(
                        indent,
                        indent
                    )
                )
            ) {
                withStyle(style = SpanStyle(color = JsonKeyColor)) {
                    // The key is quoted and followed by a colon, all in the key color.
                    append("\"${key}")
                    append("\":")
                }
                when (value) {
                    is JSONObject -> {
                        if (expanded == true) {
                            append("+{")
                        } else {
                            append("+Object{...}")
                        }
                    }

                    is JSONArray -> {
                        if (expanded == true) {
                            append("+[")
                        } else {
                            // A collapsed array shows only its size, for example +Array[4] for
                            // four elements.
                            append("+Array[${value.length()}]")
                        }
                    }

                    else -> {
                        withStyle(style = SpanStyle(color = JsonValueColor)) {
                            // Scalars, including numbers and booleans, are wrapped in quotes. A
                            // JSON null shows as "null".
                            append("\"${value}\"")
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun JsonKeyValue(key: String, value: Any?, level: Int = 0) {
    // Only objects and arrays can expand.
    val canExpand = remember { value is JSONObject || value is JSONArray }
    // Level 2 gives 30.sp, used as both the first-line and rest-line indent.
    val indent = (level * 15).sp
    ExpandableView(
        collapsedContent = {
            CollapseKeyView(key, value, false, indent)
        },
        collapseToExpandContent = {
            CollapseKeyView(key, value, true, indent)
        },
        canExpand = canExpand,
        expandedContent = {
            Column(

            ) {
                when (value) {
                    is JSONObject -> {
                        val keys = value.keys()
                        while (keys.hasNext()) {
                            val jsonKey = keys.next()
                            // Each child key recurses one level deeper. The closing brace uses
                            // this row's own indent, so it lines up with the key that opened it.
                            JsonKeyValue(jsonKey, value.opt(jsonKey), level + 1)
                        }
                        Text("}", style = TextStyle(textIndent = TextIndent(indent, indent)))
                    }

                    is JSONArray -> {
                        val arrayLength = value.length()
                        for (i in 0 until arrayLength) {
                            // Object elements are listed key by key. Any other element, such as a
                            // number or string, is shown as a single quoted value.
                            val jsonObject = value.optJSONObject(i)
                            if (jsonObject == null) {
                                // The suffix is picked by whether i is the last index. For a
                                // length of 3, only i = 2 is the last.
                                Text("\"${value.opt(i)}\"${(i == value.length() - 1).judge("", ",")}", style = TextStyle(textIndent = TextIndent(indent, indent)))
                            } else {
                                // An object element's braces sit at the array's indent, while its
                                // keys sit one level deeper.
                                Text("{", style = TextStyle(textIndent = TextIndent(indent, indent)))
                                val keys = jsonObject.keys()
                                while (keys.hasNext()) {
                                    val jsonKey = keys.next()
                                    JsonKeyValue(jsonKey, jsonObject.opt(jsonKey), level + 1)
                                }
                                Text("}${(i == value.length() - 1).judge("", ",")}", style = TextStyle(textIndent = TextIndent(indent, indent)))
                            }
                        }
                        Text("]", style = TextStyle(textIndent = TextIndent(indent, indent)))
                    }

                    else -> {}
                }
            }
        }
    )
}

// 解析JSON字符串为Map
fun parseJsonObject(jsonStr: String): Map<String, Any?> {
    // LinkedHashMap keeps the order in which the parsed object's keys iterate.
    val map = LinkedHashMap<String, Any?>()
    // Parse errors are swallowed. Keys read before a failure stay in the map, and input that is
    // not a JSON object yields an empty map.
    runCatching {
        val jsonObject = JSONObject(jsonStr)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = jsonObject.opt(key)
        }
        jsonObject
    }
    return map
}

@Composable
fun JsonLeftCurlyBracket(expanded: Boolean? = true) {
    Text(
        text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(color = JsonObjectBracketColor, fontSize = 30.sp, fontWeight = FontWeight.Normal, baselineShift = BaselineShift(-0.3f))
            ) {
                // The marker sign is picked from the expanded flag. The marker keeps the larger
                // style, while the brace after it uses the default text style.
                append(expanded.judge("-", "+"))
            }
            append("{")
        }
    )
}


@Composable
fun JsonRightCurlyBracket() {
    // The closing brace has no marker and uses the default text size.
    Text("}", color = JsonObjectBracketColor)
}
