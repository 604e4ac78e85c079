/*
 * Gson TypeToken subclass; its getType() yields Payment3DSecureEntity for Gson parsing.
 */
package com.selrira.ui.wrappers.service.payment

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.payment3dsecure.Payment3DSecureEntity

internal class Payment3DSecureEntityTypeToken : TypeToken<Payment3DSecureEntity>()
