package com.solmevia.common.ipc

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.solmevia.common.util.AgreementChecker

/**
 * 用户协议的数据存储
 */

class AgreementProvider : ContentProvider() {

    /**
     * Built lazily because requireContext, and so the package name used as the authority, is only
     * available once the provider is attached; code 1 marks the agreement path.
     */
    private val uriMatcher: UriMatcher
            by lazy {
                UriMatcher(UriMatcher.NO_MATCH).apply {
                    this.addURI(
                        requireContext().packageName + ".AgreementProvider",
                        "agreement",
                        1
                    )
                }
            }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // The result is 1 for the agreement URI even when values is null and nothing is stored,
        // and 0 for any other URI.
        return if (uriMatcher.match(uri) == 1) {
            values?.let { contentValues ->
                val agreementState = contentValues["sky_appstore_agree_state"] as? Boolean ?: true
                val dataUpdatesState = contentValues["sky_automatic_updates_data"] as? Boolean ?: true
                AgreementChecker.updateAgreementState(agreementState, dataUpdatesState)
            }
            1
        } else {
            0
        }
    }

}
