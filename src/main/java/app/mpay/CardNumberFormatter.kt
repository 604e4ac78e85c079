package app.mpay

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * This class puts an "empty space" character between fours places in the credit card number
 * as you type.
 */
class CardNumberFormatter(private val input: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Detached while editing so the replace below does not call this method again.
        input.editText?.removeTextChangedListener(this)

        // Keep only digits and dots
        val fixer = SpannableStringBuilder(editable?.replace("[^\\d.]".toRegex(), ""))
        // Any shown error is cleared on every edit.
        input.error = null

        // Remove " " if its not located on position 4 or if there is " " on last field
        var i = 0
        while (i < fixer.length) {
            if (' ' == fixer[i]) {
                // A space survives only at index 4, 9, 14... and never as the last character.
                if (!((i + 1) % 5 == 0) || ((i + 1) == fixer.length)) {
                    fixer.delete(i, i + 1)
                    continue
                }
            }
            ++i
        }

        // Insert " " before every 5th character of str, like this 1234 5678,
        // but don't add space at end of str
        val digits = "0123456789"
        // Puts " " before each digit at index 4, 9, ..., e.g. "12345678" becomes "1234 5678".
        i = 4
        while (i < fixer.length) {
            if (digits.indexOf(fixer[i]) >= 0) fixer.insert(i, " ")
            i += 5
        }
        editable?.replace(0, editable.length, fixer)
        input.editText?.addTextChangedListener(this)
    }
}
