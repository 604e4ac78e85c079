/*
 * A request for saved cards where isDigitalCardPayment is required and fetchFromNetwork defaults
 * to false.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class GetSavedCardsEvent(val isDigitalCardPayment: Boolean, val fetchFromNetwork: Boolean = false) : EventBusMarker
