package com.solmevia.skydesign.dialog

import androidx.annotation.DimenRes
import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback

/**
 * 用于 [SkyDialog] 选择列表显示
 *
 */
interface SkyDialogChoiceListConfig {

  /**
   * 列表区域的最大高度
   */
  @DimenRes
  fun maxHeightOfListArea(): Int = 0

  /**
   * 多选时回调
   */
  fun multiChoiceCallback(): MultiChoiceCallback? = null

  /**
   * 多选数量限制
   */
  fun choiceLimit(): Int = Integer.MAX_VALUE

}
