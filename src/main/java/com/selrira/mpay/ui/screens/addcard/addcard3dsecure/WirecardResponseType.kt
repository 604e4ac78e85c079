/*
 * Gives Gson the full generic Type for deserializing Wirecard3DResponse.
 */
package com.selrira.mpay.ui.screens.addcard.addcard3dsecure

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.response.Wirecard3DResponse

class WirecardResponseType : TypeToken<Wirecard3DResponse>()
