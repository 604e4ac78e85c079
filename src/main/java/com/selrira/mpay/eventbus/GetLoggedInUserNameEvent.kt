/*
 * A request for the logged-in user's name, with no fields and no data.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class GetLoggedInUserNameEvent : EventBusMarker
