/*
 * Room entity for break_info, with one row per task keyed by taskId; block_info and file_dirty
 * rows refer to it through taskId. downloadStatus holds the integer statusCode of Status and
 * starts at Status.DEFAULT. The Boolean flags are stored as NOT NULL INTEGER columns.
 */
package com.solmevia.sqlite.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.solmevia.okdownload.Status

/**
 * 任务断点实体类
 * taskId:任务唯一标识
 * url：表示原始请求地址
 * etag:文件的hash值
 * parentFilePath:保存路径
 * taskOnlyProvidedParentPath:任务是否仅仅提供父目录。tasks目录下的，这种属性为true。如果我们自定义设置了文件夹名字，需要
 * 设置为false
 */
@Entity(tableName = "break_info")
class BreakInfoEntry {
    @PrimaryKey
    var taskId:Int = 0

    @ColumnInfo
    var url:String? = null

    @ColumnInfo
    var etag:String? = null

    @ColumnInfo
    var parentFilePath:String? = null
    //默认路径
    @ColumnInfo
    var taskOnlyProvidedParentPath:Boolean = false

    @ColumnInfo
    var chunked:Boolean = false

    @ColumnInfo
    var fileName:String? = null

    @ColumnInfo
    var isSupportBreak:Boolean = false

    @ColumnInfo
    var downloadStatus:Int = Status.DEFAULT.statusCode

    @ColumnInfo
    var totalLength:Long = 0
}
