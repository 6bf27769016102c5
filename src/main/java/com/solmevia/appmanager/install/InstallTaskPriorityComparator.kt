/*
 * Sorts install tasks by metaInfo priority value, descending: with values 5 and 2, 5 comes first.
 */
package com.solmevia.appmanager.install

internal class InstallTaskPriorityComparator : Comparator<InstallTask> {
    /**
     * 权重大的排上面
     */
    override fun compare(left: InstallTask, right: InstallTask): Int {
        return compareValues(right.metaInfo.priority.value, left.metaInfo.priority.value)
    }

}
