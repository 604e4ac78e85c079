/*
 * Requests an IP address from the URL held in MPayConfigManager and reports it through a
 * continuation as a GetIpAddressResponseEvent. As a singleton function object, its invoke forwards
 * to runIpAddressRequest. That method launches a coroutine, builds a GET request inline, sends it
 * through ScpPaymentManager and awaits the event. A missing event, or a dispatch that yields no
 * model, produces an event with a null address and an error, and otherwise only the ipAddress of
 * the parsed entity is forwarded.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetIpAddressResponseEvent
import com.selrira.mpay.model.ipaddress.IpAddressResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

/**
 * A single shared object is enough here because it holds no per-call state, and each call brings
 * its own continuation.
 */
internal object IpAddressRequestRunner:(OneShotContinuation<GetIpAddressResponseEvent>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<GetIpAddressResponseEvent>) {
        runIpAddressRequest(continuation)
    }

    fun runIpAddressRequest(continuation:OneShotContinuation<GetIpAddressResponseEvent>) {
        launchCoroutine {
           // The request fields are set inside the builder block, so the URL and body are read
           // from their sources each time a request is built.
           val event = buildRequest {
                url = MPayConfigManager.entityInstance.ipAddressUrl
                method = CreateHttpCommonRequestEvent.HttpMethod.GET
                path = ""
                query = "application/json"
                body = MPayRemoteRequestUtility.requestBody
            }.sendWithDefaults(ScpPaymentManager.getInstance()).await()

            when(event) {
                null -> {
                    // A null event resumes with a null address and an ErrorCodeException combining
                    // the IP-address error code with the unexpected-event code.
                    val ipAddressResponseEvent = GetIpAddressResponseEvent(
                        null,
                        ErrorCodeException(
                            MPayEventErrorCode.ERROR_GET_IP_ADDRESS,
                            CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                        )
                    )
                    continuation.resume(ipAddressResponseEvent)
                }
                else -> {
                    event.dispatchResult(MPayEventErrorCode.ERROR_GET_IP_ADDRESS,
                        parser = { jsonString ->
                            try {
                                // Parse failures are caught and mapped to null, so bad JSON
                                // produces no model instead of throwing inside the coroutine.
                                getGson().fromJson<IpAddressResponseEntity>(
                                    jsonString,
                                    IpAddressResponseType().type
                                )
                            } catch (e: Exception) {
                                null
                            }
                        }, onParsed = { _, _, model, error ->
                            val ipAddressResponseEvent = when(model) {
                              // With no model, the error passed to onParsed is carried in the
                              // event, and with a model only ipAddress is kept, through the
                              // one-argument constructor.
                              null ->  GetIpAddressResponseEvent(null, error)
                              else -> GetIpAddressResponseEvent(model.ipAddress)
                            }
                            continuation.resume(ipAddressResponseEvent)
                        })

                }
            }
        }
    }
}
