package com.nio.lego.lib.audit

import androidx.annotation.StringDef

/** What is audited: text, an image, or both. */
@StringDef("TEXT", "IMAGE", "TEXT_IMAGE")
@Retention(AnnotationRetention.SOURCE)
annotation class AuditContentType
