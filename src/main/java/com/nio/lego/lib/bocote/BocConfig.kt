/*
 * Holds the library's process-wide settings in one mutable singleton: fixed QoS limits, rotation
 * periods and size caps for the log and stat files, feature switches, and three host tables keyed
 * by environment. Switches are plain vars that Bocote's setters assign directly. Identity values
 * and host URLs are not cached but computed on every access from AppContext, so they follow the
 * current user and environment.
 */
package com.nio.lego.lib.bocote

import android.text.TextUtils
import android.util.SparseArray
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.utils.CryptoUtils
import com.nio.lego.lib.core.utils.FileUtils
import java.util.concurrent.TimeUnit

/**
 *  Bocote 配置类
 */
object BocConfig {
    const val MOD = "Bocote"
    /**
     * 100 * 1024 = 102400.
     */
    const val maxQosSpeed = 100 * 1024L
    /**
     * 60000 ms; together with minQosPeriod (10000 ms) the pair spans 10 to 60 seconds.
     */
    const val maxQosPeriod = 60 * 1000L
    const val minQosPeriod = 10 * 1000L

    /**
     * Keyed by the environment code from AppContext.getEnv(); the init block fills keys 0 to 3 in
     * each of the three tables.
     */
    private val ekkoHostUrlHashMap = SparseArray<String>()
    private val tspHostUrlHashMap = SparseArray<String>()
    private val dcHostUrlHashMap = SparseArray<String>()

    var isDebug = false

    /**
     * 10 * 60 s = 600000 ms; the debug variant below is 60000 ms.
     */
    var fileSavingPeriod = TimeUnit.SECONDS.toMillis(10 * 60)

    var fileSavingPeriodDebug = TimeUnit.SECONDS.toMillis(60)

    var fileSendingPeriod = TimeUnit.SECONDS.toMillis(5 * 60)

    var fileSendingPeriodDebug = TimeUnit.SECONDS.toMillis(30)

    var fileExpiredTime = TimeUnit.DAYS.toMillis(7)

    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    var maxFilesSizeOnePeriod = 10 * 1024 * 1024L

    /**
     * Resolved once, when the object is first loaded, unlike the getters below.
     */
    var logDirectory: String = FileUtils.getAppExternalFilesDir("boclog")

    var logFilePrefix = "log"

    var logWritingFileSuffix = ".ing"

    var logWroteFileSuffix = ".log"

    var maxLogLength = 100 * 1024L

    var maxLogFileLength = 200 * 1024L

    var statDirectory: String = FileUtils.getAppExternalFilesDir("bocstat")

    var statFilePrefix = "stat"

    var statWritingFileSuffix = ".ing"

    var statWroteFileSuffix = ".stat"

    var maxStatLength = 10 * 1024L

    var maxStatFileLength = 100 * 1024L

    var channel = "official"

    var printModuleName = true

    var enableEncryption = true

    var enableQos = true

    init {
        ekkoHostUrlHashMap.put(3, "https://ekko-dev.example/")
        ekkoHostUrlHashMap.put(2, "https://ekko-test.example/")
        ekkoHostUrlHashMap.put(1, "https://ekko-stg.example/")
        ekkoHostUrlHashMap.put(0, "https://ekko.example/")

        tspHostUrlHashMap.put(3, "https://tsp-dev.internal.example/")
        tspHostUrlHashMap.put(2, "https://tsp-test.example/")
        tspHostUrlHashMap.put(1, "https://tsp-stg.example/")
        tspHostUrlHashMap.put(0, "https://tsp.example/")

        dcHostUrlHashMap.put(3, "https://stat-dev.example/")
        dcHostUrlHashMap.put(2, "https://stat-test.example/")
        dcHostUrlHashMap.put(1, "https://stat-stg.example/")
        dcHostUrlHashMap.put(0, "https://stat.example/")
    }

    /**
     * Read from AppContext on each access, so the URL getters pick up environment changes.
     */
    val env
        get() = AppContext.getEnv()

    val userId: String
        get() {
            // The user id is prefixed with "log" before hashing; when the id is null or empty the
            // hash is discarded and "default" is returned instead.
            return ("log${AppContext.getUserId()}").let {
                CryptoUtils.shortHash(it)
            }.run {
                if (TextUtils.isEmpty(AppContext.getUserId())) "default" else this
            }
        }

    val mobile: String
        get() {
            return AppContext.getMobile() ?: "mobile"
        }

    val accessToken: String
        get() {
            return AppContext.getAccessToken() ?: ""
        }

    /**
     * Throws NullPointerException when env is not one of the keys 0 to 3 filled in init; the same
     * holds for ekkoUrl and dcUrl.
     */
    val tspUrl: String
        get() = tspHostUrlHashMap.get(env)!!

    val ekkoUrl: String
        get() = ekkoHostUrlHashMap.get(env)!!

    val dcUrl: String
        get() = dcHostUrlHashMap.get(env)!!
}
