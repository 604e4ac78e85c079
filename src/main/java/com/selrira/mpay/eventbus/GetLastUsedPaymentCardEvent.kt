/*
 * A request for the last used payment card, with no fields and no data.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class GetLastUsedPaymentCardEvent : EventBusMarker
