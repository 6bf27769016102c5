package com.nio.lego.lib.bocote.crashreporter

import com.nio.lego.lib.bocote.LgLog
import com.nio.lego.lib.bocote.printer.EkkoPrinter

public class DefaultCrashReporter : BaseCrashReporter {

  override fun init() {
    // Throws if no "Bocote" logger exists. Each call adds another EkkoPrinter.
    LgLog.get("Bocote")!!.apply {
      addPrinter(
        EkkoPrinter()
      )
    }
  }

  override fun postException(e: Throwable) {
    LgLog.get("Bocote")!!.e(e)
  }

  override fun handleUncaughtException(t: Thread, e: Throwable) {
    LgLog.get("Bocote")!!.e(t.name, e)
  }
}
