/*
 * Sends each log message to every printer in a per-module set of printers, and keeps one LgLog per
 * module name in a shared map. Calls that add or remove printers change the class-keyed map under
 * its lock and then publish a fresh array copy. println reads that array without locking. While
 * enabled, println prefixes the module name if BocConfig asks for it and passes the call to each
 * printer in turn.
 */
package com.nio.lego.lib.bocote

import android.util.Log
import com.nio.lego.lib.bocote.printer.BasePrinter
import com.nio.lego.lib.core.utils.StringUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class LgLog private constructor(private val moduleName: String?) : BasePrinter() {
    private var enabled: Boolean = true
    /**
     * Keyed by the printer's runtime class, so each class holds at most one printer; adding a
     * second printer of the same class replaces the first.
     */
    private val printers: HashMap<Class<*>, BasePrinter> = HashMap()
    private var tag: String = "LgLog"

    @Volatile
    private var printerArray: Array<BasePrinter> = arrayOf()

    override fun getDefaultTag(): String {
        return tag
    }

    fun addPrinter(printer: BasePrinter): LgLog {
        synchronized(printers) {
            printers[printer::class.java] = printer
            printerArray = printers.values.toTypedArray()
            if (BocConfig.isDebug) {
                Log.i(BOC_TAG, "Adding new printer : ${printer.javaClass.simpleName} size = ${printerArray.size}")
            }
        }

        return this
    }

    fun addPrinters(printers: List<BasePrinter>): LgLog {
        printers.forEach { addPrinter(it) }
        return this
    }

    fun enable(enable: Boolean): LgLog {
        enabled = enable
        return this
    }

    override fun println(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        if (enabled) {
            // Read once into a local so a printer added or removed mid-loop does not affect this
            // call.
            val printerList = printerArray
            // When BocConfig.printModuleName is set, StringUtils.concat is given "[", the module
            // name, "] " and the message to build the text each printer receives.
            val msg = if (BocConfig.printModuleName) {
                StringUtils.concat("[", moduleName, "] ", message)
            } else {
                message
            }
            for (printer in printerList) {
                printer.println(priority, tag, msg, throwable)
            }
        }
    }

    /**
     * Remove all the printers.
     *
     * @return LgLog.
     */
    fun removeAllPrinters(): LgLog {
        synchronized(printers) {
            printers.clear()
            printerArray = printers.values.toTypedArray()
        }
        return this
    }

    /**
     * Remove the specified printer.
     *
     * @param printer BasePrinter
     * @return LgLog
     */
    fun removePrinter(printer: BasePrinter): LgLog {
        synchronized(printers) {
            // Removal is by class, so any instance of the same printer class removes the stored
            // printer.
            printers.remove(printer::class.java)
            printerArray = printers.values.toTypedArray()
            if (BocConfig.isDebug) {
                Log.i(BOC_TAG, "Removing printer : ${printer.javaClass.simpleName} size = ${printerArray.size}")
            }
        }
        return this
    }

    fun setTag(tag: String): LgLog {
        this.tag = tag
        return this
    }

    companion object {
        private const val DEFAULT_MODULE_NAME = "APP"
        private val bocLogMap = ConcurrentHashMap<String, LgLog>()

        /**
         * @param moduleName your log classify rules such as by module name to classify,
         * or by interface model to classify
         * @return the single LgLog with the specified moduleName
         */
        fun get(moduleName: String?): LgLog {
            // Null and empty names both map to "APP", so get(null), get("") and get("APP") return
            // the same logger.
            val logModuleName = if (moduleName.isNullOrEmpty()) {
                DEFAULT_MODULE_NAME
            } else {
                moduleName
            }

            var logger = bocLogMap[logModuleName]

            if (logger == null) {
                // Second lookup under the class lock stops two threads that both missed the map
                // from each creating and storing a separate logger for one name.
                synchronized(LgLog::class.java) {
                    logger = bocLogMap[logModuleName]
                    if (logger == null) {
                        if (BocConfig.isDebug) {
                            Log.i(BOC_TAG, "Creating new BocLog : $logModuleName")
                        }

                        logger = LgLog(logModuleName)
                        bocLogMap[logModuleName] = logger!!
                    }
                }
            }

            return logger!!
        }
    }
}
