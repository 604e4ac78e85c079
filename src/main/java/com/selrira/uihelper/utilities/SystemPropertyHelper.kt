package com.selrira.uihelper.utilities

import com.selrira.uihelper.utilities.testing.EspressoDetector

/**
 * Answers questions about the environment the app runs in.
 */
object SystemPropertyHelper {

    /** True when the app runs under UI tests, that is when Espresso is on the class path. */
    @JvmStatic
    fun isInTests() = EspressoDetector.isEspressoPresent()
}
