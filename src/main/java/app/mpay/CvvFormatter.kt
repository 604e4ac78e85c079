package app.mpay

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Keeps the security code field to digits only, at most 4 of them, and clears its error as the
 * user types.
 */
class CvvFormatter(private val input: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        input.error = null
        val digits = editable?.replace("[^\\d]".toRegex(), "")?.take(4) ?: return
        if (digits != editable.toString()) {
            input.editText?.removeTextChangedListener(this)
            editable.replace(0, editable.length, digits)
            input.editText?.addTextChangedListener(this)
        }
    }
}
