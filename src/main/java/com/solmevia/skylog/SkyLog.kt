/*
 * A process-wide logging facade in which every public call forwards to one replaceable Printer,
 * passing either an explicit feature number or DEFAULT_FEATURE along with the tag, message and
 * arguments. The init overloads take effect once, guarded by a double-checked isInit flag under
 * the class lock, and set DEFAULT_FEATURE; most of them also replace the printer's adapters. The
 * context overload first reads a JSON write configuration from a content provider, but only if the
 * Xlog class can be loaded, and hands it to printer.initConfig before registering adapters.
 * Adapters registered by init stay with the printer object that was current at that moment.
 */
package com.solmevia.skylog

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import org.json.JSONObject

/**
 * SkyLog入口
 * 通过入口调用Printer的相关方法，Printer内部分发日志到所有注册的Adapter
 * 再经由Adapter具体实现通知日志消息
 * 每个Adapter拥有不同的 FormatStrategy，FormatStrategy负责对日志的格式化
 */
@SuppressLint("StaticFieldLeak")
object SkyLog {

    /**
     * Used by every overload without a feature argument; it stays 0 until an init overload sets
     * it.
     */
    internal var DEFAULT_FEATURE = 0
    /**
     * Set by the first init overload that gets through its inner check; every later init call of
     * any overload is then skipped.
     */
    private var isInit = false

    /**
     * These priorities have the same values as the android.util.Log constants, VERBOSE 2 through
     * ERROR 6.
     */
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6

    private const val AUTHORITY = "com.solmevia.mscoreservice.skylogconfig"
    private const val PATH = "skylog_write_config"
    /**
     * Queried by the context init with the calling package name as the only selection argument and
     * a null selection string.
     */
    private val CONTENT_URI = Uri.parse("content://$AUTHORITY/$PATH")

    /**
     * This column holds a JSON string with the keys isOpen, priority, feature, udid and size.
     */
    private const val COLUMN_WRITE_CONFIG = "writeconfig"

    /**
     * Can be replaced through printer(...); each init overload acts on whichever printer is
     * current when it runs.
     */
    private var printer: Printer = SkyLogPrinter()

    /* xlog处理隐私数据的打印函数 */
    @JvmStatic
    fun dPrintPrivacy(tag: String, msg: String, privacyInfo: String) {
        // privacyInfo goes to the printer unmasked as a format argument, while the feature
        // overload below formats it into msg itself.
        printer.d(DEFAULT_FEATURE, tag, msg, privacyInfo)
    }

    @JvmStatic
    fun dPrintPrivacy(feature: Int, tag: String, msg: String, privacyInfo: String) {
        // String.format runs here, so a msg without a specifier silently drops privacyInfo, and a
        // malformed specifier throws before the printer is reached.
        printer.d(feature, tag, String.format(msg, privacyInfo))
    }

    @JvmStatic
    fun iPrintPrivacy(tag: String, msg: String, privacyInfo: String) {
        // Unlike the d variants, privacyInfo passes through LogUtils.logInfoWithMask before it
        // reaches the printer.
        val privacyInfoDesensitization = LogUtils.logInfoWithMask(privacyInfo)
        printer.i(DEFAULT_FEATURE, tag, msg, privacyInfoDesensitization)
    }

    @JvmStatic
    fun iPrintPrivacy(feature: Int, tag: String, msg: String, privacyInfo: String) {
        val privacyInfoDesensitization = LogUtils.logInfoWithMask(privacyInfo)
        printer.i(feature, tag, String.format(msg, privacyInfoDesensitization))
    }

    /**
     * Does nothing: the adapter is dropped, so adapters must be passed to an init overload.
     */
    @Deprecated("this function has been discarded, please call init to add adapter")
    @JvmStatic
    fun addLogAdapter(adapter: LogAdapter) {
        //do nothing
    }

    /**
     * Does nothing and leaves isInit false, so a later init overload still takes effect.
     */
    @Deprecated("this function has been discarded, mustn't init")
    @JvmStatic
    fun init(_context: Context) {
        //do nothing
    }

    /**
     * 初始化运行环境，该方法只能调用一次
     * @param adapter adapter实现
     * @param defaultFeature default feature for printing.
     */
    @JvmStatic
    fun init(adapter: LogAdapter, defaultFeature: Int) {
        // The outer check skips the lock once init is done; the inner check stops a thread that
        // waited on the lock from initialising again. Clearing before adding makes this adapter
        // the only one.
        if (!isInit) {
            synchronized(SkyLog::class.java) {
                if (!isInit) {
                    DEFAULT_FEATURE = defaultFeature
                    printer.clearLogAdapters()
                    printer.addAdapter(LogUtils.checkNotNull(adapter))
                    isInit = true
                }
            }
        }
    }

    /**
     * 初始化运行环境，该方法只能调用一次
     *
     * @param  defaultFeature default feature for printing.
     * 如果不想再加入 [LogAdapter]，可以调用该方法
     */
    @JvmStatic
    fun init(defaultFeature: Int) {
        // Only the feature is set; adapters the printer already holds are kept.
        if (!isInit) {
            synchronized(SkyLog::class.java) {
                if (!isInit) {
                    DEFAULT_FEATURE = defaultFeature
                    isInit = true
                }
            }
        }
    }

    /**
     * 初始化运行环境，该方法只能调用一次
     * @param defaultFeature default feature for printing.
     * @param context  用来传入获取写文件的配置。写文件必须需要 context
     * @param adapters 支持多个 adapter。 adapter实现
     */
    @JvmStatic
    fun init(defaultFeature: Int, context: Context, adapters: List<LogAdapter> = ArrayList()) {
        // The provider read sits before the inner isInit check, so it runs for every caller that
        // passed the outer check, including one that waited on the lock.
        if (!isInit) {
            synchronized(SkyLog::class.java) {
                // Any failure in the lookup, such as an unknown provider, bad JSON or a missing
                // key, is logged and swallowed, so adapters are still registered.
                try {
                    if (isMarsXlogClass()) {
                        val packageName: String = context.getPackageName()
                        // Projection, selection and sort order are null; the package name is the
                        // only entry in selectionArgs.
                        val cursor = context.contentResolver.query(CONTENT_URI, null,null,
                            arrayOf(packageName),null)
                        Log.i("SkyLog", "initWriteLog resolver:$cursor")
                        // use closes the cursor afterwards; a null cursor skips the configuration
                        // entirely.
                        cursor?.use {
                            val colIndex = it.getColumnIndex(COLUMN_WRITE_CONFIG)
                            // Only the first row is read, and a missing column gives index -1,
                            // which is skipped.
                            if (it.moveToFirst() && colIndex >= 0) {
                                val writeConfig = it.getString(colIndex)
                                if (!writeConfig.isNullOrEmpty()) {
                                    Log.i("SkyLog", "initWriteLog config:$writeConfig")
                                    val skyLogWriteJson = JSONObject(writeConfig)
                                    // getBoolean and getInt throw when a key is missing, so a
                                    // config lacking any of the five keys is not applied at all.
                                    val mWriteConfig = SkyLogWriteConfig(
                                        skyLogWriteJson.getBoolean("isOpen"),
                                        skyLogWriteJson.getInt("priority"),
                                        skyLogWriteJson.getInt("feature"),
                                        skyLogWriteJson.getBoolean("udid"),
                                        skyLogWriteJson.getInt("size")
                                    )
                                    printer.initConfig(mWriteConfig, context)
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    Log.e("SkyLog", "initWriteLog", t)
                }

                // With the default empty list, clearing leaves the printer with no adapters.
                if (!isInit) {
                    DEFAULT_FEATURE = defaultFeature
                    printer.clearLogAdapters()
                    adapters.forEach {
                        printer.addAdapter(it)
                    }
                    isInit = true
                }
            }
        }
    }

    /**
     * Returns true only if the class can be loaded. Errors such as linkage errors are not caught
     * here, but the Throwable catch in init covers them.
     */
    fun isMarsXlogClass(): Boolean {
        return try {
            Class.forName("com.tencent.mars.xlog.Xlog")
            true
        } catch (e: Exception) {
            Log.i("SkyLog", "Not found Xlog class")
            false
        }
    }

    /**
     * 设置自定义 [Printer]
     */
    @JvmStatic
    fun printer(printer: Printer) {
        // isInit is not reset, so init cannot register adapters on this new printer after it has
        // already run.
        SkyLog.printer = LogUtils.checkNotNull(printer)
    }

    /**
     * Clear all registered [LogAdapter]s to this [Printer].
     */
    @JvmStatic
    fun clearLogAdapters() {
        // isInit stays set, so adapters cannot be re-added through init afterwards.
        printer.clearLogAdapters()
    }

    /**
     * 将特定JSON字符串格式化为JSON输出
     * 仅支持字符串入参
     */
    @JvmStatic
    fun json(tag: String, json: String) {
        printer.json(DEFAULT_FEATURE, tag, json)
    }

    /**
     * 将特定XML字符串格式化为XML输出
     * 仅支持字符串入参
     */
    @JvmStatic
    fun xml(tag: String, xml: String) {
        printer.xml(DEFAULT_FEATURE, tag, xml)
    }

    /**
     * 将ERROR级别的日志输出，
     * @param tag
     * @param message
     * @param throwable
     */
    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: String, vararg args: Any) {
        printer.e(DEFAULT_FEATURE, tag, throwable, message, *args)
    }

    /**
     * 将throwable对象的ERROR消息输出
     * @param tag
     * @param throwable
     */
    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        printer.e(DEFAULT_FEATURE, tag, throwable)
    }

    @JvmStatic
    fun e(tag: String, message: String, vararg args: Any) {
        printer.e(DEFAULT_FEATURE, tag, null, message, *args)
    }

    @JvmStatic
    fun e(feature: Int, tag: String, message: String) {
        // The empty array routes this call through the same vararg printer method as the other
        // overloads, with a null throwable.
        printer.e(feature, tag, null, message, *emptyArray<Any>())
    }

    @JvmStatic
    fun e(feature: Int, tag: String, throwable: Throwable?, message: String) {
        printer.e(feature, tag, throwable, message)
    }

    @JvmStatic
    fun e(feature: Int, tag: String, throwable: Throwable) {
        printer.e(feature, tag, throwable)
    }

    @JvmStatic
    fun v(feature: Int, tag: String, message: String) {
        printer.v(feature, tag, message)
    }

    @JvmStatic
    fun w(feature: Int, tag: String, message: String) {
        printer.w(feature, tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String, vararg args: Any) {
        printer.w(DEFAULT_FEATURE, tag, message, *args)
    }

    @JvmStatic
    fun d(feature: Int, tag: String, message: String) {
        printer.d(feature, tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String, vararg args: Any) {
        printer.d(DEFAULT_FEATURE, tag, message, *args)
    }

    @JvmStatic
    fun d(tag: String, `object`: Any?) {
        printer.d(DEFAULT_FEATURE, tag, `object`)
    }

    @JvmStatic
    fun i(feature: Int, tag: String, message: String) {
        printer.i(feature, tag, message)
    }

    @JvmStatic
    fun i(tag: String, vararg args: Any?) {
        // The whole argument array becomes one message string through LogUtils.toString.
        printer.i(DEFAULT_FEATURE, tag, LogUtils.toString(args))
    }

    @JvmStatic
    fun i(tag: String, message: String, vararg args: Any?) {
        // The cast is unchecked, so null arguments reach the printer unchanged.
        @Suppress("UNCHECKED_CAST")
        printer.i(DEFAULT_FEATURE, tag, message, *(args as Array<out Any>))
    }

    @JvmStatic
    fun v(tag: String, message: String, vararg args: Any) {
        printer.v(DEFAULT_FEATURE, tag, message, *args)
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        // priority is expected to be one of the constants above.
        printer.log(DEFAULT_FEATURE, priority, tag, message, throwable)
    }

    @JvmStatic
    fun log(feature: Int, priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        printer.log(feature, priority, tag, message, throwable)
    }

    /**
     * An empty list leaves the printer with no adapters.
     */
    @JvmStatic
    fun init(adapters: List<LogAdapter>, defaultFeature: Int) {
        if (!isInit) {
            synchronized(SkyLog::class.java) {
                if (!isInit) {
                    DEFAULT_FEATURE = defaultFeature
                    printer.clearLogAdapters()
                    adapters.forEach {
                        printer.addAdapter(it)
                    }
                    isInit = true
                }
            }
        }
    }
}
