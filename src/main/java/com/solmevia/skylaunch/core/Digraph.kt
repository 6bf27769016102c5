package com.solmevia.skylaunch.core

import com.solmevia.skylaunch.utils.SkyLuanchUtils
import com.solmevia.skylaunch.utils.debug
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A null set counts as empty.
 */
internal fun isNotEmpty(set: Set<LaunchTask>?): Boolean {
    return set?.isEmpty() == false
}

/**
 * Joins the names in list with "-->" and then appends root's name, for the cycle message. An empty
 * or null list gives an empty string even when root is given.
 */
internal fun getLog(list: List<LaunchTask>?, root: LaunchTask?): String {
    if (list.isNullOrEmpty()) {
        return ""
    }
    val stringBuilder = StringBuilder()
    for (task in list) {
        stringBuilder.append(task.taskName).append("-->")
    }
    if (root != null) {
        stringBuilder.append(root.taskName)
    }
    return stringBuilder.toString()
}

class Digraph {
    @Volatile
    var inited = false
        private set

    private val todoList: MutableList<LaunchTask> = CopyOnWriteArrayList()
    private val tasks: MutableMap<String, LaunchTask> = ConcurrentHashMap()

    // it is runState task map
    private val stageTasks: MutableMap<String, LaunchTask> = ConcurrentHashMap()

    /**
     * Path of the current depth-first walk in fillTodoList; meeting a task that is already on it
     * means a cycle.
     */
    private val loopDependStack: MutableList<LaunchTask> = ArrayList()
    /**
     * Runnables queued while inited is false; initSchedule runs them after it sets inited.
     */
    private val pendingTaskRunnableList = CopyOnWriteArrayList<Runnable>()

    init {
        stageTasks["launch_application_attachBaseContext"] =
            StageLaunchTask("launch_application_attachBaseContext")
        stageTasks["launch_application_oncreate"] = StageLaunchTask(
            "launch_application_oncreate"
        )
    }

    /**
     * Done tasks are skipped, and dependencies are added before their task. For A needing B and B
     * needing C, the list grows C, B, A. If B listed A instead, A would already be on the stack
     * when reached again, and the walk throws with "A-->B-->A".
     */
    private fun fillTodoList(root: LaunchTask) {
        if (root.isDone()) {
            return
        }
        val depends = getDepends(root)
        if (isNotEmpty(depends)) {
            if (loopDependStack.contains(root)) {
                throw IllegalArgumentException("LaunchCoreManager::Digraph::Cyclic dependency " + getLog(
                    loopDependStack, root))
            }
            loopDependStack.add(root)
            for (task in depends) {
                fillTodoList(task)
            }
            loopDependStack.remove(root)
            if (!todoList.contains(root)) {
                todoList.add(root)
            }
        } else {
            if (!todoList.contains(root)) {
                todoList.add(root)
            }
        }
    }

    private fun supportCurrentProcess(processNames: Array<out String?>): Boolean {
        return processNames.contains(SkyLuanchUtils.processName)
    }

    fun addPendingRunnable(runnable: Runnable): Boolean {
        return pendingTaskRunnableList.add(runnable)
    }

    fun addTask(task: LaunchTask) {
        // A task not meant for the current process is dropped, and a later task with a name
        // already in use is ignored.
        if (supportCurrentProcess(task.processName)) {
            val taskName = task.taskName
            if (!tasks.containsKey(taskName)) {
                tasks[taskName] = task
                if (!todoList.contains(task)) {
                    fillTodoList(task)
                }
            }
        }
    }

    /**
     * Returns only the dependencies already registered as tasks. Each other name is registered as
     * a stage task if none exists, so that schedule can find it later.
     */
    fun getDepends(root: LaunchTask): Set<LaunchTask> {
        val dependTasks: MutableSet<LaunchTask> = HashSet()
        for (dependName in root.dependencies) {
            val task = tasks[dependName]
            if (task != null) {
                dependTasks.add(task)
            } else {
                stageTasks.getOrPut(dependName) { StageLaunchTask(dependName) }
            }
        }
        return dependTasks
    }

    fun getStageTasks(name: String): LaunchTask? {
        return stageTasks[name]
    }

    fun initSchedule() {
        for (value in tasks.values) {
            fillTodoList(value)
        }
        inited = true
        val iterator = pendingTaskRunnableList.iterator()
        while (iterator.hasNext()) {
            iterator.next().run()
        }
    }

    fun schedule() {
        // Makes one pass over a snapshot of the list. A task in the none state runs only if every
        // dependency found as a task or a stage is done; a task that is still blocked is skipped
        // until a later call.
        for (task in todoList) {
            if (task.isNone()) {
                val taskName = task.taskName
                var canRun = true
                val depends = task.dependencies
                for (depend in depends) {
                    // a dependency that is neither a task nor a stage does not block
                    val dependTask = tasks[depend] ?: stageTasks[depend]
                    if (dependTask != null && !dependTask.isDone()) {
                        canRun = false
                    }
                }
                if (canRun) {
                    debug("LaunchTask", "do launch task:$taskName")
                    task.run()
                }
            }
        }
    }

    fun setStageTasks(name: String, stageLaunchTask: StageLaunchTask) {
        stageTasks[name] = stageLaunchTask
    }
}
