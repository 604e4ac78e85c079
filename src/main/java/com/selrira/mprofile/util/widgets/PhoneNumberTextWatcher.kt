/*
 * Formats a phone number while it is typed and drives a button's enabled state. beforeTextChanged
 * records the cursor's distance from the end and whether the edit deletes; afterTextChanged strips
 * non-digits, clears the field unless the first digit is 5, and rewrites the digits into "(XXX)
 * XXX XX XX" groups, restoring the cursor by that distance. The formatted flag makes the nested
 * callback caused by setText skip formatting and reset the flag.
 */
package com.selrira.mprofile.util.widgets

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

internal class PhoneNumberTextWatcher(private val input: EditText, private val button: Button, private val expectedNumber: String?) : TextWatcher {
    private var formatted: Boolean = false
    private var deleting: Boolean = false
    private var cursorOffset = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Measured from the end so the cursor returns to the same place after grouping characters
        // are added before it.
        cursorOffset = (s.length - input.selectionStart)
        // True when more characters are removed than inserted; groups are not rebuilt while
        // deleting, except at ten digits.
        deleting = (count > after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        val numericNumber = text.replace("[^\\d]".toRegex(), "")
        if(numericNumber.isNotEmpty()) {
            val firstCharacter = numericNumber.substring(0, 1)
            if(firstCharacter == "5"){
                button.isEnabled = true
                if(!formatted){
                    val newString: String
                    if (numericNumber.length == 10) {
                        formatted = true
                        // Example: "5321234567" becomes "(532) 123 45 67".
                        newString = "(" + numericNumber.substring(0, 3) + ") " + numericNumber.substring(3, 6) + " " + numericNumber.substring(6, 8) + " " + numericNumber.substring(8)
                        input.setText(newString)
                        this.input.setSelection(input.text.length - cursorOffset)
                        // Done after setText so it overrides the inner call's enabling; a number
                        // equal to expectedNumber leaves the button disabled.
                        button.isEnabled = (numericNumber != expectedNumber)
                    } else if (numericNumber.length >= 8 && !deleting) {
                        formatted = true
                        // With exactly eight digits substring(8) is empty, so the text ends in a
                        // space, e.g. "(532) 123 45 ".
                        newString = "(" + numericNumber.substring(0, 3) + ") " + numericNumber.substring(3, 6) + " " + numericNumber.substring(6, 8) + " " + numericNumber.substring(8)
                        input.setText(newString)
                        this.input.setSelection(input.text.length - cursorOffset)
                    } else if (numericNumber.length >= 6 && !deleting){
                        formatted = true
                        newString = "(" + numericNumber.substring(0, 3) + ") " + numericNumber.substring(3, 6) + " " + numericNumber.substring(6)
                        input.setText(newString)
                        this.input.setSelection(input.text.length - cursorOffset)
                    } else if (numericNumber.length >= 3 && !deleting){
                        formatted = true
                        // Example: "532" becomes "(532) ".
                        newString = "(" + numericNumber.substring(0, 3) + ") " + numericNumber.substring(3)
                        input.setText(newString)
                        this.input.setSelection(input.text.length - cursorOffset)
                    }
                } else {
                    formatted = false
                }
            } else {
                formatted = true
                // Clearing re-enters this method with empty text, which disables the button.
                this.input.text.clear()
            }
        } else {
            button.isEnabled = false
        }
    }
}
