package com.selrira.mpay.ui.base

import androidx.viewbinding.ViewBinding
import com.selrira.securekeyboard.SecureKeyboardController

/** The view binding fragment of the add card steps and the latest transactions screen. */
abstract class BaseViewBindingFragment<T : ViewBinding> : BaseViewBindingFragment2<T>() {
    fun attachSecureKeyboard(keyboard: SecureKeyboardController?) = setSecureKeyboard(keyboard)

    fun registerSecureKeyboard(keyboard: SecureKeyboardController?) = setSecureKeyboard(keyboard)
}
