/*
 * Callback for a single audit, receiving either one result or a failure message.
 */
package com.nio.lego.lib.audit.listener

import com.nio.lego.lib.audit.bean.AuditBean

interface AuditListener {
    fun onAuditSuccess(auditBean: AuditBean?)

    fun onAuditFail(msg: String?)
}
