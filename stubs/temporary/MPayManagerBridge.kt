// TEMPORARY bridge on the integration branch while ui/utils/mpay is brought into the build: the mpay part
// deletes this file when com/selrira/ui/utils/mpay compiles. Not a stand-in; it must not reach main.
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.paymentrequest.PaymentRequest
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.models.base.BaseMessage

object MPayManager {
    fun isLoggedInUser(userId: String) = false
    fun startCachingOfCardList() {}
    fun buildPaymentRequest(message: BaseMessage, conversationNode: ServiceVersionNode?): PaymentRequest? = null
    fun openMPay(requestCode: Int, paymentRequest: PaymentRequest) {}
}
