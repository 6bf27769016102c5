/*
 * Declares the Retrofit audit calls: a single audit posting a map of strings, and a batch audit
 * posting a map of any values, both wrapped in BaseResponse.
 */
package com.nio.lego.lib.audit.data

import com.nio.lego.lib.audit.bean.AuditBean
import com.nio.lego.lib.core.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AuditApi {

    @POST(AUDIT_SINGLE_URL)
    suspend fun auditSingle(@Body params: Map<String, String>): BaseResponse<AuditBean>

    @POST(AUDIT_BATCH_URL)
    suspend fun auditBatch(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<MutableList<AuditBean>>

}
