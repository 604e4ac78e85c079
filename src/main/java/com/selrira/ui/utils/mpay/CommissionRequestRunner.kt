/*
 * Fetches a digital card top-up commission for one CommissionRequest and delivers the outcome
 * through a continuation. The runner is a function object: invoke hands the continuation to
 * runCommissionRequest, which launches a coroutine, builds and sends the request through
 * ScpPaymentManager and awaits the reply event. Each path then resumes the continuation with a
 * CommissionResponse. A missing event, or a dispatch that yields no model, becomes a response
 * carrying an exception, so the caller receives a response object in every case.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.digitalcardcommission.CommissionRequest
import com.selrira.mpay.model.digitalcardcommission.CommissionResponse
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

/**
 * Implementing the function type lets an instance be passed wherever a block taking the
 * continuation is expected, and each instance is bound to the single request given at
 * construction.
 */
internal class CommissionRequestRunner (private val comissionRequest:CommissionRequest):
    (OneShotContinuation<CommissionResponse>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<CommissionResponse>) {
        runCommissionRequest(continuation)
    }

    private fun runCommissionRequest(continuation: OneShotContinuation<CommissionResponse>) {
        launchCoroutine {
           // await can yield null, and that case is handled on its own below because
           // dispatchResult is only called on a real event.
           val event = buildRequest (DigitalCardTopUpCommissionRequestConfigurer(comissionRequest)).sendWithDefaults(ScpPaymentManager.getInstance()).await()
            when(event) {
                null -> {
                    // A null event resumes with an error response whose exception pairs the
                    // commission error code with the unexpected-event code, and no parsing is
                    // attempted.
                    val commissionResponseEvent= CommissionResponse(
                        exception = ErrorCodeException(
                            MPayEventErrorCode.ERROR_GET_COMMISSION_REQUEST,
                            CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                        )
                    )

                    continuation.resume(commissionResponseEvent)
                }
                else -> {
                    // dispatchResult is given the commission error code, a parser and an onParsed
                    // callback, and the outcome arrives in onParsed as its third (model) and
                    // fourth (exception) arguments.
                    event.dispatchResult(MPayEventErrorCode.ERROR_GET_COMMISSION_REQUEST,
                        parser = { jsonString ->
                            try {
                                // CommissionResponseType supplies the generic Type for Gson, and
                                // any parse exception is caught and turned into null, so malformed
                                // JSON produces no model instead of an exception escaping the
                                // coroutine.
                                getGson().fromJson<CommissionResponse>(
                                    jsonString,
                                    CommissionResponseType().type
                                )
                            } catch (e:Exception) {
                               null
                            }

                        }, onParsed = { _, _, model, exception ->
                            when(model) {
                                null -> {
                                    // Without a model the failure is logged with the exception
                                    // message, which may be null, and the continuation is then
                                    // resumed with a response wrapping that same exception.
                                    error(
                                        this,
                                        exception?.message,
                                        "getDigitalCardTopUpComission",
                                        "MPayRemoteRequestUtility"
                                    )
                                    continuation.resume(CommissionResponse(
                                        exception = exception
                                        )
                                    )
                                }
                                else -> {
                                    // A parsed response is passed to the caller unchanged.
                                    continuation.resume(model)
                                }
                            }
                        })
                }
            }
        }
    }
}
