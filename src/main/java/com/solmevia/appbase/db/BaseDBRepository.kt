/*
 * Opens a Room database whose class is read from the subclass's generic argument, then runs caller
 * work through launch. The block runs on the IO dispatcher inside a single-value flow, its result
 * is passed to success in the scope's context, and failures from either step go to error.
 */
package com.solmevia.appbase.db

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solmevia.appbase.BaseApplication
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 子类必须以具体的 RoomDatabase 类型作为泛型参数继承该类，数据库类型在构造时通过反射读取。
 */
open class BaseDBRepository<DataBase : RoomDatabase>(
    private val coroutine: CoroutineScope,
    private val loading: MutableLiveData<Boolean>,
    var dbFileName: String
) {

    private val TAG = "BaseDBRepository"

    lateinit var dataBase: DataBase

    /**
     * This works only when the runtime class directly extends this class with a concrete database
     * type; otherwise the casts throw during construction.
     */
    init {
        val context = BaseApplication.context
        //从子类声明的泛型参数中取得数据库的具体类型。
        val clazz: Class<out DataBase> = ((this.javaClass
                .genericSuperclass as ParameterizedType)
            .actualTypeArguments[0]) as Class<out DataBase>

        Log.v("jdoe", "clazz = ${clazz.name}")
        dataBase = Room.databaseBuilder(context, clazz, dbFileName).build()
    }

    fun launch(
        block: suspend CoroutineScope.() -> Any?,
        success: suspend (Any?) -> Unit = {},
        error: ((Throwable) -> Unit)? = {},
    ): Job {
        return coroutine.launch {
            // flowOn below moves this builder and onStart onto Dispatchers.IO, while catch and
            // collectLatest stay in the scope's own context.
            flow {
                emit(block())
            }.onStart {
                Log.v("jdoe", "flow onStart")
            }   // 指定运行协程的线程
                .flowOn(Dispatchers.IO)
                .catch {
                    // catch only sees exceptions thrown upstream by block, so failures inside
                    // success need the try below.
                    Log.v("jdoe", "flow catch")
                    error?.invoke(it)
                }
                .onCompletion {
                    Log.v("jdoe", "flow onCompletion")
                }
                //使用 collectLatest() 接收返回值
                .collectLatest {
                    Log.v("jdoe", "flow collectLatest")
                    try {
                        // Exactly one value is emitted, so success runs once for each block that
                        // completes.
                        success(it)
                    } catch (e: Exception) {
                        error?.invoke(e)
                    }
                }
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the public dataBase
     * property.
     */
    @JvmName("getDataBase1")
    fun getDataBase(): DataBase {
        return dataBase
    }
}
