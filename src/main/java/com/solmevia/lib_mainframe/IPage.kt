/*
 * Contract for implementers that build a PageWrapper from a given Context.
 */
package com.solmevia.lib_mainframe

import android.content.Context

interface IPage {
    fun getPageWrapper(context: Context): PageWrapper
}
