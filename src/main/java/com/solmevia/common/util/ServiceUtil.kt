/*
 * Returns the first ServiceLoader-provided implementation of the given service type, or null if
 * none.
 */
package com.solmevia.common.util

import java.util.ServiceLoader

object ServiceUtil {
  /**
   * 从项目其他依赖中加载实现实例
   */
  fun <S> get(service: Class<S>): S? {
    val loader = ServiceLoader.load(service)
    return loader.toList().getOrNull(0)
  }
}
