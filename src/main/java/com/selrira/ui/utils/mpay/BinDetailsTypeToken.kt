/*
 * Gson type token that supplies the BinDetails type for JSON deserialization.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.cards.BinDetails

internal class BinDetailsTypeToken : TypeToken<BinDetails>()
