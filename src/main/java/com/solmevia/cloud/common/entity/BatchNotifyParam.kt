/*
 * Carries one package's batch of dirty FileInfo entries along with an isFinish flag.
 */
package com.solmevia.cloud.common.entity

import java.util.ArrayList

class BatchNotifyParam(
    val packageName: String,
    val dirtyFiles: ArrayList<FileInfo>,
    val isFinish: Boolean
)
