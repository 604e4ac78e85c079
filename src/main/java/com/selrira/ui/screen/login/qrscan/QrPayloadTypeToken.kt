/*
 * Captures ActivationPayload as a Gson TypeToken type for deserializing the JSON QR payload.
 */
package com.selrira.ui.screen.login.qrscan

import com.google.gson.reflect.TypeToken
import com.selrira.ui.screen.login.qrscan.parsing.ActivationPayload

class QrPayloadTypeToken : TypeToken<ActivationPayload>()
