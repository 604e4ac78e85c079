/*
 * Rounds a Double to a set number of decimals. Exact halves round to even.
 */
package com.selrira.mpay.util.extensions

import androidx.annotation.Keep
import kotlin.math.round

@Keep
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // With zero or negative decimals, multiplier stays 1, so 2.5.round(0) gives 2.0.
    repeat(decimals) {
        multiplier *= 10
    }
    return round(this * multiplier) / multiplier
}
