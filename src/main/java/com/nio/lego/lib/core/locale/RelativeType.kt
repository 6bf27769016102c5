package com.nio.lego.lib.core.locale

import androidx.annotation.IntDef

/** Short or long relative dates: LgLocaleHelper.RELATIVE_SHORT or RELATIVE_LONG. */
@IntDef(LgLocaleHelper.RELATIVE_SHORT, LgLocaleHelper.RELATIVE_LONG)
@Retention(AnnotationRetention.SOURCE)
annotation class RelativeType
