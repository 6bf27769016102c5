/*
 * Mirrors the three TextWatcher stages and also passes the SkyEditText that changed. Only
 * afterTextChanged has no default body, so every implementer must supply it.
 */
package com.solmevia.skydesign.text.callback

import android.text.Editable
import com.solmevia.skydesign.text.SkyEditText

interface InputCallback {
    fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
        editText: SkyEditText
    ) {

    }

    fun onTextChanged(
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
        editText: SkyEditText
    ) {

    }

    fun afterTextChanged(
        s: Editable?,
        editText: SkyEditText
    )
}
