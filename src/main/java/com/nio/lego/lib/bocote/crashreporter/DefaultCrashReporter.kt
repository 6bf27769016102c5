/*
 * Routes crash reports to the "Bocote" LgLog logger: init attaches an EkkoPrinter, and both caught
 * and uncaught exceptions are logged as errors, uncaught ones with the thread name.
 */
package com.nio.lego.lib.bocote.crashreporter

import com.nio.lego.lib.bocote.LgLog
import com.nio.lego.lib.bocote.printer.EkkoPrinter

public class DefaultCrashReporter : BaseCrashReporter {

  override fun init() {
    // Each call adds another EkkoPrinter.
    LgLog.get("Bocote").apply {
      addPrinter(
        EkkoPrinter()
      )
    }
  }

  override fun postException(e: Throwable) {
    LgLog.get("Bocote").e(e)
  }

  override fun handleUncaughtException(t: Thread, e: Throwable) {
    LgLog.get("Bocote").e(t.name, e)
  }
}
