/*
 * Carries a list of integers in one field named internalArray.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep

@Keep
data class Data(val internalArray: List<Int>)
