/*
 * Contract for crash reporting: setup, posting caught exceptions and handling uncaught ones.
 */
package com.nio.lego.lib.bocote.crashreporter

/**
 * @Description: 开放crash上报能力
 */
public interface BaseCrashReporter {

  public fun init()

  public fun postException(e: Throwable)

  public fun handleUncaughtException(t: Thread, e: Throwable)

}
