/*
 * Gson type token that LastUsedCardCallback uses to parse the stored card JSON.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.cards.LastUsedCard

internal class LastUsedCardTypeToken : TypeToken<LastUsedCard>()
