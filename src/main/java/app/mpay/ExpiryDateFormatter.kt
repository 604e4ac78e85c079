package app.mpay

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * This class puts "/" character between date parts as you type.
 * (The structure of an expiry date looks like this: "MM/YY")
 */
class ExpiryDateFormatter(private val input: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Detached while editing so the replace below does not call this method again; re-attached
        // at the end.
        input.editText?.removeTextChangedListener(this)

        // Keep only digits and dots
        val fixer = SpannableStringBuilder(editable?.replace("[^\\d.]".toRegex(), ""))

        // Remove "/" if it's not located on position 2 or if there is "/" on last field
        var i = 0
        while (i < fixer.length) {
            if ('/' == fixer[i]) {
                // A slash survives only at index 2, 5, 8... and never as the last character.
                if (((i + 1) % 3 != 0 || (i + 1 == fixer.length))) {
                    fixer.delete(i, i + 1)
                    continue
                }
            }
            ++i
        }

        // Insert "/" before every 3rd character of str, like this MM/YY,
        // but don't add it at end of str
        val digits = "0123456789"
        // Puts "/" before each digit at index 2, 5, ..., e.g. "1225" becomes "12/25".
        i = 2
        while (i < fixer.length) {
            if (digits.indexOf(fixer[i]) >= 0) fixer.insert(i, "/")
            i += 3
        }
        // Replaces the whole text with the rebuilt value.
        editable?.replace(0, editable.length, fixer)
        input.editText?.addTextChangedListener(this)
    }
}
