/*
 * Room entity for file_dirty, with one row per taskId that must exist in break_info; removing that
 * task also removes this row.
 */
package com.solmevia.sqlite.core

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore

@Entity(
    tableName = "file_dirty",
    primaryKeys = ["taskId"],
    foreignKeys =
    [
        ForeignKey(
            entity = BreakInfoEntry::class,
            parentColumns = ["taskId"],
            childColumns = ["taskId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
            )
    ]
)
class FileDirtyEntry {
    var taskId:Int =0
    @Ignore
    constructor(id: Int) {
        this.taskId = id
    }

    constructor()
}
