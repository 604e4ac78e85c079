/*
 * Wraps PaymentMessageEntity in a Gson TypeToken so its generic type survives erasure.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.model.paymentrequest.PaymentMessageEntity

class PaymentMessageTypeToken : TypeToken<PaymentMessageEntity>()
