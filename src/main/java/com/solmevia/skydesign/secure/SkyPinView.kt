/*
 * Sets up a numeric EditText capped at six characters. Each text change is forwarded as a string
 * to the single listener set by setOnPinCodeChange, and a later call replaces that listener.
 */
package com.solmevia.skydesign.secure

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A PIN input of up to six digits. Every change of the code is reported; while frozen it takes no
 * input.
 */
class SkyPinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var onPinCodeChange: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter cuts typed, pasted or set text beyond six characters before it is
        // stored.
        filters = arrayOf(InputFilter.LengthFilter(PIN_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Also fires for clearPinCode, which reports an empty string. A null Editable is
                // reported as empty too.
                onPinCodeChange?.invoke(s?.toString().orEmpty())
            }
        })
    }

    fun setOnPinCodeChange(listener: (String) -> Unit) {
        onPinCodeChange = listener
    }

    fun clearPinCode() {
        setText("")
    }

    fun setFreezeInput(freeze: Boolean) {
        isEnabled = !freeze
    }

    private companion object {
        const val PIN_LENGTH = 6
    }
}
