/*
 * A request with an optional card token and an optional initial message ID; it is a plain class,
 * so instances compare by identity.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class GetLatestTransactionsEvent(val cardToken: String? = null, val initialMessageId: String? = null) : EventBusMarker
