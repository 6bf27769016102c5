/*
 * Sorts stored install meta records by priority value, descending, so a record with 5 precedes one
 * with 2.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.db.InstallMetaInfo

internal class RestoreTaskPriorityComparator : Comparator<InstallMetaInfo> {
    /**
     * 权重大的排上面
     */
    override fun compare(left: InstallMetaInfo, right: InstallMetaInfo): Int {
        return compareValues(right.priority.value, left.priority.value)
    }
}
