package com.nio.lego.lib.audit

import androidx.annotation.StringDef

/** The business that submits the content, e.g. "community". */
@StringDef("community")
@Retention(AnnotationRetention.SOURCE)
annotation class AuditBizType
