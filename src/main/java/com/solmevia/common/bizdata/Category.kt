/*
 * A serializable category node whose child field links to at most one nested Category. The
 * no-argument constructor leaves the text fields as empty strings.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import java.io.Serializable

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
class Category() : Serializable {
    var id: String? = ""
    var name: String? = ""
    var key: String? = ""
    var child: Category? = null

    constructor(id: String, name: String, key: String, child: Category?) : this() {
        this.id = id
        this.name = name
        this.key = key
        this.child = child
    }
}
