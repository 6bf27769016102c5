/*
 * Callback for a batch audit, receiving either the list of results or a failure message.
 */
package com.nio.lego.lib.audit.listener

import com.nio.lego.lib.audit.bean.AuditBean

interface AuditBatchListener {

    fun onAuditSuccess(auditBeanList: MutableList<AuditBean>?)

    fun onAuditFail(msg: String?)
}
