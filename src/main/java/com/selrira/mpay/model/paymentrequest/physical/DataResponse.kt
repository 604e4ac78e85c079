/*
 * Carries a list of CardUIDWrapper byte buffers in a field named internalArray.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep

@Keep
data class DataResponse(val internalArray: List<CardUIDWrapper>)
