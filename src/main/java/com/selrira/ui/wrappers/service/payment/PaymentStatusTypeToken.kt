/*
 * Gson TypeToken subclass; getType() yields PaymentStatusEntity for Gson parsing.
 */
package com.selrira.ui.wrappers.service.payment

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity

internal class PaymentStatusTypeToken : TypeToken<PaymentStatusEntity>()
