/*
 * Initializes LgInitializer components up to a requested InitStage, resolving each component's
 * declared dependencies depth-first before the component itself. The Flow path runs
 * doInitializeAsync on IO with one Mutex per class, then switches to Main or IO according to
 * mustInMainThread; the sync path does the same walk without locks. Shared maps hold pending
 * initializer instances, finished results, durations and locks. Components outside the stage or
 * process stay pending, so a later call with a later stage finishes them with the same instance.
 */
package com.nio.lego.lib.core.init

import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import com.nio.lego.lib.core.utils.DeviceUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex

/**
 * LGAppInitializer 是一个组件初始化器，负责处理应用程序中各个组件的初始化逻辑。
 * 通过将初始化逻辑集中管理，可以避免在 Application 中出现冗长的初始化代码，
 * 并提供更好的可读性和可维护性.支持同步和异步两种方式的组建初始化，同时支持
 * 在不同的时机、进程和线程中进行初始化，还提供了简单的组件依赖声明。
 *
 *
 * 调用 .enableDebug(boolean) 方法可以开始调试模式，调试模式中可以输出初始化
 * 的日志和统计耗时信息。
 */
class LgAppInitializer(context: Context) {
    private var isDebug = false

    /**
     * Resolved and logged only the first time some component declares a processName to compare
     * against.
     */
    private val processName by lazy {
        getProcessName(context)
    }

    /**
     * Falls back to the given context when it has no application context; every create call
     * receives this one.
     */
    private val applicationContext: Context = context.applicationContext ?: context

    /**
     * Finished results by initializer class; having a key here is what marks a component as done.
     */
    private val initialized: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()

    /**
     * Initializers that were built but are not finished, kept so a skipped component is reused
     * rather than constructed again later.
     */
    private val cachedInstances: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()

    /**
     * Insertion order follows completion order. getInitTime() returns a copy, not this live map.
     */
    private val cachedTime: LinkedHashMap<Class<*>, Long> = LinkedHashMap()

    /**
     * One Mutex per initializer class, created on first request and never removed; only the async
     * path uses them.
     */
    private val initLocks: ConcurrentHashMap<Class<*>, Mutex> = ConcurrentHashMap()

    /**
     * Returns the created object, the stored one if another caller finished first, or null when
     * stage or process excludes it; the initializing set holds the current dependency chain.
     */
    private suspend fun doInitializeAsync(
        component: Class<out LgInitializer<*>>,
        initializing: MutableSet<Class<*>>,
        initStage: InitStage
    ): Any? {
        // A class already on the chain means a dependency cycle; when raised in a dependency call,
        // the caller's catch wraps it in LgInitException.
        if (initializing.contains(component)) {
            throw IllegalStateException("Cannot initialize " + component.name + ", cycle detected, ")
        }
        // Mutex is not reentrant, but the cycle check keeps one class from being locked twice down
        // one chain.
        val lock = initLocks.getOrPut(component) { Mutex() }
        lock.lock()
        // Checked again under the lock, because the lookup in the Flow runs unlocked and can race
        // with another collector.
        if (initialized.containsKey(component)) {
            lock.unlock()
            // 返回已经初始化好的组件
            return initialized[component]
        }
        var result: Any? = null
        initializing.add(component)
        try {
            var instance = cachedInstances[component]
            if (instance == null) {
                instance = component.getDeclaredConstructor().newInstance()
                printDebug("Construct component: " + component.name)
                cachedInstances[component] = instance
            }
            val initializer = instance as LgInitializer<*>
            // Dependencies run before the stage and process filter, so they initialize even if
            // this component is then skipped.
            val dependencies: List<Class<out LgInitializer<*>>> = initializer.dependencies()
            if (dependencies.isNotEmpty()) {
                printDebug("Dependencies count: " + dependencies.size)
                for (cls in dependencies) {
                    if (!initialized.containsKey(cls)) {
                        doInitializeAsync(cls, initializing, initStage)
                    }
                }
                printDebug("Dependencies init done: " + dependencies.size)
            }
            // 根据指定的组件初始化阶段进行填充，跳过非指定阶段初始化的组件
            // 根据指定的进程名称进行筛选，跳过非指定进程中的组件
            if (initializer.stage.ordinal > initStage.ordinal ||
                (initializer.processName != null && initializer.processName != processName)
            ) {
                // Leaves the instance in cachedInstances and returns null; the finally still
                // releases the lock.
                initializing.remove(component)
                return result
            }
            // 在适当的线程中初始化组件
            val dispatcher = if (initializer.mustInMainThread) Dispatchers.Main else Dispatchers.IO
            // Only create is timed; the time spent on dependencies and waiting for the lock is not
            // counted.
            result = withContext(dispatcher) {
                printDebug("Before init " + component.name)
                val startTs = System.currentTimeMillis()
                val created = initializer.create(applicationContext)
                val duration = System.currentTimeMillis() - startTs
                // 记录初始化耗时
                synchronized(cachedTime) { cachedTime[component] = duration }

                printDebug("After init " + component.name + ", duration: " + duration)
                initializing.remove(component)
                // 记录已经完成的初始化对象
                initialized[component] = created!!
                // Removing the instance takes the class out of getUninitializedComponents.
                cachedInstances.remove(component)
                created
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw LgInitException(e)
        } finally {
            lock.unlock()
        }
        return result
    }

    private fun <T> doInitializeSync(
        component: Class<out LgInitializer<*>>,
        initializing: MutableSet<Class<*>>,
        initStage: InitStage
    ): T? {
        if (initializing.contains(component)) {
            throw IllegalStateException("Cannot initialize " + component.name + ", cycle detected, ")
        }
        val result: T?
        if (!initialized.containsKey(component)) {
            initializing.add(component)
            try {
                var instance = cachedInstances[component]
                if (instance == null) {
                    instance = component.getDeclaredConstructor().newInstance()
                    printDebug("Construct component: " + component.name)
                    cachedInstances[component] = instance
                }
                val initializer = instance as LgInitializer<*>
                val dependencies: List<Class<out LgInitializer<*>>> = initializer.dependencies()
                if (dependencies.isNotEmpty()) {
                    for (cls in dependencies) {
                        if (!initialized.containsKey(cls)) {
                            doInitializeSync<Any?>(cls, initializing, initStage)
                        }
                    }
                }
                // 根据指定的组件初始化阶段进行填充，跳过非指定阶段初始化的组件
                // 根据指定的进程名称进行筛选，跳过非指定进程中的组件
                if (initializer.stage.ordinal > initStage.ordinal ||
                    (initializer.processName != null && initializer.processName != processName)
                ) {
                    initializing.remove(component)
                    return null
                }
                printDebug("Before init " + component.name)
                val startTs = System.currentTimeMillis()
                @Suppress("UNCHECKED_CAST")
                result = initializer.create(applicationContext) as T
                val duration = System.currentTimeMillis() - startTs
                // 记录初始化耗时
                synchronized(cachedTime) { cachedTime[component] = duration }
                printDebug("After init " + component.name + ", duration: " + duration)
                initializing.remove(component)
                // 记录已经完成的初始化对象
                initialized[component] = result!!
                cachedInstances.remove(component)
            } catch (e: Throwable) {
                throw LgInitException(e)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            result = initialized[component] as T?
        }
        return result
    }

    private fun printDebug(msg: String) {
        if (isDebug) {
            Log.i(TAG, msg)
        }
    }

    fun enableDebug(enable: Boolean): LgAppInitializer {
        this.isDebug = enable
        return this
    }

    fun getInitTime(): Map<Class<*>, Long> = synchronized(cachedTime) { LinkedHashMap(cachedTime) }

    /**
     * A live key view of cachedInstances: classes built but skipped or failed, which shrinks as
     * later calls finish them.
     */
    fun getUninitializedComponents(): Set<Class<*>> {
        return cachedInstances.keys
    }

    /**
     * Cold flow: each collection checks initialized again and may start initialization; emits null
     * when the component is skipped.
     */
    fun <T> initializeComponentAsync(component: Class<out LgInitializer<T>>, initStage: InitStage): Flow<T> =
        flow {
            var result = initialized[component]
            if (result == null) {
                result = doInitializeAsync(component, HashSet(), initStage)
            }
            @Suppress("UNCHECKED_CAST")
            emit(result as T)
        }.flowOn(Dispatchers.IO)

    @MainThread
    fun <T> initializeComponentSync(component: Class<out LgInitializer<T>>, initStage: InitStage)
        : T? {
        var result = initialized[component]
        return if (result == null) {
            doInitializeSync(component, HashSet(), initStage)
        } else {
            @Suppress("UNCHECKED_CAST")
            result as T?
        }
    }

    private fun getProcessName(context: Context): String? {
        val processName = DeviceUtils.getProcessName(context)
        Log.i(TAG, "Process name = $processName")
        return processName
    }

    companion object {
        private const val TAG = "LgAppInitializer"

        @Volatile
        private var sInstance: LgAppInitializer? = null
        private val sLock = Any()

        /**
         * Double-checked locking on the volatile field; only the first caller's context is used.
         */
        fun getInstance(context: Context): LgAppInitializer {
            var instance = sInstance
            if (instance == null) {
                synchronized(sLock) {
                    instance = sInstance
                    if (instance == null) {
                        instance = LgAppInitializer(context)
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
