/*
 * EventBusMarker event with no data; receivers react to its type alone.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class NfcCalculateUID : EventBusMarker
