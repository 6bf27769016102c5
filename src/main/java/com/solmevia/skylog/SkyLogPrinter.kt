/*
 * Routes every logging call through one synchronized path: build the message text, optionally
 * write it to a daily xlog file, then hand it to each registered adapter. The public
 * d/e/i/v/w/json/xml overloads format arguments, pretty-print JSON or XML, or attach stack traces,
 * and all end in the synchronized log(). If no adapter is registered, log() adds a default one.
 * File writing stays off until initConfig gets a config with isOpen and udid both true; that loads
 * the native xlog libraries, opens the appender and sets isInitXlog. write() then filters by
 * feature and minimum priority, and stops once the day's file is larger than the configured size.
 */
package com.solmevia.skylog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.Process
import android.util.Log
import com.tencent.mars.xlog.Xlog
import java.io.File
import java.io.StringReader
import java.io.StringWriter
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Paths
import java.nio.file.attribute.PosixFileAttributeView
import java.nio.file.attribute.PosixFilePermission
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.transform.OutputKeys
import javax.xml.transform.Source
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class SkyLogPrinter : Printer {

    companion object {
        private const val TAG = "SkyLogPrinter"

        private const val JSON_INDENT = 2
    }

    /**
     * Copy-on-write, so adapters can be added or cleared while log() is iterating them, without a
     * ConcurrentModificationException.
     */
    private val logAdapters: MutableList<LogAdapter> = CopyOnWriteArrayList()
    /**
     * Gates write(); it becomes true only when initxlog finishes without throwing.
     */
    private var isInitXlog = false
    private lateinit var logWriteConfig: SkyLogWriteConfig
    private lateinit var logFile: File
    /**
     * Byte limit for the current day's file, derived from the config size in megabytes; curSize is
     * the file length last measured.
     */
    private var limitSize = 0L
    private var curSize = 0L
    /**
     * Counts file writes since the last size re-measure.
     */
    private var countWrite = 0;

    override fun addAdapter(adapter: LogAdapter) {
        logAdapters.add(LogUtils.checkNotNull(adapter))
    }

    override fun clearLogAdapters() {
        logAdapters.clear()
    }

    private fun createMessage(message: String, vararg args: Any?): String {
        // Formatting runs only when arguments are given, so a plain message containing '%' is not
        // parsed as a format string.
        return if (args.isEmpty()) message else String.format(message, *args)
    }

    @SuppressLint("NewApi")
    private fun grant(pathAppLog: String) {
        try {
            val lookupService =
                FileSystems.getDefault().userPrincipalLookupService
            // Assigns the "log" group and mode rwxrwx--- (owner and group full access, others
            // none) without following symlinks; any failure is only logged.
            val appLogGroup = lookupService.lookupPrincipalByGroupName("log")
            val appPath = Paths.get(pathAppLog)
            val appLogFileAttributeView =
                Files.getFileAttributeView(
                    appPath,
                    PosixFileAttributeView::class.java,
                    LinkOption.NOFOLLOW_LINKS
                )
            appLogFileAttributeView.setGroup(appLogGroup)
            val permissions = mutableSetOf<PosixFilePermission>().apply {
                add(PosixFilePermission.OWNER_READ)
                add(PosixFilePermission.OWNER_WRITE)
                add(PosixFilePermission.OWNER_EXECUTE)
                add(PosixFilePermission.GROUP_READ)
                add(PosixFilePermission.GROUP_WRITE)
                add(PosixFilePermission.GROUP_EXECUTE)
            }
            appLogFileAttributeView.setPermissions(permissions)
        } catch (e:Throwable){
            Log.e(TAG,"grant error",e)
        }
    }

    private fun initxlog(context: Context): Boolean {
        try {
            // The C++ runtime library is loaded before the xlog library that links against it.
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")
            val logPath = "/data/misc/app_log/${context.packageName}"
            val logImp = Xlog()
            com.tencent.mars.xlog.Log.setLogImp(logImp)
            val logDir = File(logPath)
            // grant() runs only on the directory it just created; an existing directory keeps its
            // current owner and permissions.
            if (!logDir.exists()) {
                logDir.mkdirs()
                grant(logPath)
            }
            val d = Date()
            // One file per day. The date taken here names the starting file; write() moves the
            // size check to the current day's file when it refreshes curSize.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            val ymd = simpleDateFormat.format(d)
            val logName = "${context.packageName}_log"
            logFile = File(logPath, "${logName}_$ymd.xlog")
            if (!logFile.exists()) {
                logFile.createNewFile()
                grant(logFile.absolutePath)
            } else {
                // Seeding curSize from an existing file makes earlier writes from the same day
                // count toward the size limit.
                curSize = logFile.length()
                SkyLog.e(TAG, "initxlog curSize = $curSize")
            }
            // 24 * 60 * 60 * 7 = 604800, the number of seconds in seven days.
            logImp.setMaxAliveTime(0, 24 * 60 * 60 * 7)

            com.tencent.mars.xlog.Log.appenderOpen(
                0,
                0,
                "", logPath, logName, 0
            )
            com.tencent.mars.xlog.Log.setConsoleLogOpen(false)
            return true
        }catch (e:Throwable){
            Log.e(TAG,"initxlog error",e)
        }
        return false
    }

    override fun initConfig(config: SkyLogWriteConfig, context: Context) {
        try {
            // Stored before any check, so write() can read it safely once isInitXlog is true.
            logWriteConfig = config
            if (config.isOpen) {
                if (config.udid) {
                    // Megabytes to bytes, e.g. size 5 gives 5 * 1024 * 1024 = 5242880.
                    limitSize = (config.size * 1024 * 1024L)
                    isInitXlog = initxlog(context)

                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "initConfig error", e)
        }
    }

    override fun d(feature: Int, tag: String, message: String, vararg args: Any) {
        log(feature, Log.DEBUG, tag, null, message, *args)
    }

    override fun d(feature: Int, tag: String, `object`: Any?) {
        log(feature, Log.DEBUG, tag, null, LogUtils.toString(`object`))
    }

    override fun e(feature: Int, tag: String, message: String, vararg args: Any) {
        log(feature, Log.ERROR, tag, null, message, *args)
    }

    override fun e(feature: Int, tag: String, throwable: Throwable) {
        log(feature, Log.ERROR, tag, throwable, "error msg", null)
    }

    override fun e(feature: Int, tag: String, throwable: Throwable?, message: String, vararg args: Any) {
        log(feature, Log.ERROR, tag, throwable, message, *args)
    }

    override fun i(feature: Int, tag: String, message: String, vararg args: Any) {
        log(feature, Log.INFO, tag, null, message, *args)
    }

    override fun json(feature: Int, tag: String, json: String) {
        if (LogUtils.isEmpty(json)) {
            d(feature, tag, "Empty/Null json content")
            return
        }
        try {
            // Trims every character up to and including space, so leading newlines or tabs do not
            // hide the opening '{' or '['.
            val trimmedJson = json.trim { it <= ' ' }
            if (trimmedJson.startsWith("{")) {
                val jsonObject = JSONObject(trimmedJson)
                val message = jsonObject.toString(JSON_INDENT)
                d(feature, tag, message)
                return
            }
            if (trimmedJson.startsWith("[")) {
                val jsonArray = JSONArray(trimmedJson)
                val message = jsonArray.toString(JSON_INDENT)
                d(feature, tag, message)
                return
            }
            // Input that starts with neither '{' nor '[' is reported rather than parsed; parse
            // failures end up in the catch below.
            e(feature, tag, "Invalid Json")
        } catch (e: JSONException) {
            e(feature, tag, e)
        }
    }

    @Synchronized
    override fun log(
        feature: Int, priority: Int,
        tag: String?, message: String?, throwable: Throwable?
    ) {
        // Runs on every call, so a default adapter exists even if the caller never registered one.
        safeInitAdapter()
        var msg = message
        // With both a message and a throwable, the stack trace is appended on a new line; with
        // only a throwable, the trace becomes the whole message.
        if (throwable != null && msg != null) {
            msg += System.lineSeparator() + LogUtils.getStackTraceString(throwable)
        }
        if (throwable != null && msg == null) {
            msg = LogUtils.getStackTraceString(throwable)
        }
        if (LogUtils.isEmpty(msg)) {
            msg = "Empty/NULL log message"
        }
        // The file write happens before adapter dispatch, and it applies its own feature and
        // priority filters independent of each adapter's isLoggable.
        write(feature, priority, tag, msg)
        for (adapter in logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(feature, priority, tag, msg!!)
            }
        }
    }

    override fun v(feature: Int, tag: String, message: String, vararg args: Any) {
        log(feature, Log.VERBOSE, tag, null, message, *args)
    }

    override fun w(feature: Int, tag: String, message: String, vararg args: Any) {
        log(feature, Log.WARN, tag, null, message, *args)
    }

    override fun xml(feature: Int, tag: String, xml: String) {
        if (LogUtils.isEmpty(xml)) {
            d(feature, tag, "Empty/Null xml content")
            return
        }
        try {
            val xmlInput: Source = StreamSource(StringReader(xml))
            val xmlOutput = StreamResult(StringWriter())
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            // Identity transform that re-indents the XML with two spaces per level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            transformer.transform(xmlInput, xmlOutput)
            // The newline after the first '>' puts the XML declaration, or the root's opening tag,
            // on its own line.
            d(feature, tag, xmlOutput.writer.toString().replaceFirst(">".toRegex(), ">\n"))
        } catch (e: TransformerException) {
            e(feature, tag, e)
        }
    }

    fun d(tag: String, message: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.DEBUG, tag, null, message, *args)
    }

    fun d(tag: String, `object`: Any?) {
        log(SkyLog.DEFAULT_FEATURE, Log.DEBUG, tag, null, LogUtils.toString(`object`))
    }

    fun e(tag: String, message: String, vararg args: Any) {
        e(SkyLog.DEFAULT_FEATURE, tag, null, message, *args)

    }

    fun e(tag: String, throwable: Throwable?, message: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.ERROR, tag, throwable, message, *args)

    }

    fun e(tag: String, throwable: Throwable) {
        log(SkyLog.DEFAULT_FEATURE, Log.ERROR, tag, throwable, "")

    }

    fun i(tag: String, message: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.INFO, tag, null, message, *args)

    }

    fun i(tag: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.INFO, tag, null, LogUtils.toString(args))
    }

    fun json(tag: String, json: String) {
        json(SkyLog.DEFAULT_FEATURE, tag, json)

    }

    private fun log(
        feature: Int,
        priority: Int,
        tag: String?,
        throwable: Throwable?,
        msg: String,
        vararg args: Any?
    ) {
        log(feature, priority, tag, createMessage(msg, *args), throwable)
    }

    fun v(tag: String, message: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.VERBOSE, tag, null, message, *args)
    }

    fun w(tag: String, message: String, vararg args: Any) {
        log(SkyLog.DEFAULT_FEATURE, Log.WARN, tag, null, message, *args)
    }

    fun xml(tag: String, xml: String) {
        xml(SkyLog.DEFAULT_FEATURE, tag, xml)
    }

    private fun matchIntCondition(configInt: Int?, requireInt: Int?): Boolean {
        // A null or 0 config value matches every feature; any other value must equal the requested
        // feature exactly.
        if (configInt == null || configInt == 0) {
            return true
        } else {
            return configInt == requireInt
        }
    }

    private fun matchStrCondition(configStr: String?, requireStr: String?): Boolean {
        if (configStr == null || configStr.isEmpty()) {
            return true
        } else {
            if (requireStr.isNullOrEmpty()) {
                return true
            } else {
                return configStr == requireStr
            }
        }
    }

    private fun write(feature: Int, priority: Int, tag: String?, message: String?) {
        if (!isInitXlog) {
            return
        }
        if (message.isNullOrEmpty()) {
            return
        }
        // Once the measured size passes the limit, file writes stop until a later re-measure finds
        // a smaller file.
        if(curSize > limitSize){
            return
        }
        // Maps Android priorities to xlog levels, e.g. Log.WARN (5) becomes 3, and any unknown
        // priority becomes 6.
        var level = when (priority) {
            Log.VERBOSE -> 0
            Log.DEBUG -> 1
            Log.INFO -> 2
            Log.WARN -> 3
            Log.ERROR -> 4
            Log.ASSERT -> 5
            else -> 6
        }
        //过滤
        if (!matchIntCondition(logWriteConfig.feature, feature)) {
            return
        }

        // Compared on the Android priority scale: a config priority of Log.INFO (4) drops DEBUG
        // and VERBOSE, and the default 0 lets everything through.
        if (priority < logWriteConfig.priority) {
            return
        }
        // countWrite is only incremented after both filters pass, so filtered messages never
        // trigger a size check.
        countWrite++
        Xlog.logWrite2(
            0, level, tag,
            "", "",
            0, Process.myPid(), Thread.currentThread().id, Looper.getMainLooper().thread.id,
            message
        )
        //每写100次检查一下日志大小
        if(countWrite > 100){
            // The check fires on the 101st write after a reset, so curSize can lag the real file
            // size by up to that many messages.
            countWrite = 0
            val ymd = SimpleDateFormat("yyyyMMdd").format(Date())
            // substringBeforeLast('_') strips the old date suffix, leaving "<package>_log", so on
            // a new day the size check follows the new file. File.length() returns 0 if that file
            // doesn't exist yet, which lets writes resume.
            logFile = File(logFile.parentFile, "${logFile.name.substringBeforeLast('_')}_$ymd.xlog")
            curSize = logFile.length()
            Log.i(TAG,"write: curSize = $curSize")
        }
    }

    /**
     * Adds the default [SkyLogAdapter] when no [LogAdapter] has been registered yet.
     */
    private fun safeInitAdapter() {
        // The unlocked check keeps the common path cheap, and the check inside the lock stops two
        // threads from both adding a default adapter.
        if (logAdapters.isEmpty()) {
            synchronized(this) {
                if (logAdapters.isEmpty()) {
                    logAdapters.add(SkyLogAdapter())
                }
            }
        }
    }
}
