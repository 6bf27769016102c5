/*
 * Relative paths of the two audit endpoints, resolved against the base URL given to Retrofit.
 */
package com.nio.lego.lib.audit.data

const val AUDIT_SINGLE_URL = "a/content_ext/audit"

const val AUDIT_BATCH_URL = "a/content_ext/batchAuditImage"
