/*
 * Looks up BIN details for the leading card digits on the MPay server and completes the caller's
 * one-shot continuation with a BinInfoResponseEvent. Invoking the instance starts an IO coroutine
 * that builds the request, picks a bearer token, sends it through ScpPaymentManager and suspends
 * on the reply. A parsed BinDetails list becomes the event's result, and otherwise the event
 * carries the error given to the result callback. If no reply arrives, the event carries an
 * unexpected-event ErrorCodeException instead.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.eventbus.BinInfoResponseEvent
import com.selrira.mpay.model.binrequest.BinRequest
import com.selrira.mpay.model.cards.BinDetails
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import java.util.UUID
import kotlin.coroutines.resume

/**
 * A callable that starts a Bin Info request.
 *
 */
internal class BinInfoRequestStarter(
    private val cardNumberFirstPart: String,
    private val requestToken: String?
) : (OneShotContinuation<BinInfoResponseEvent>) -> Unit {

  override operator fun invoke(continuation: OneShotContinuation<BinInfoResponseEvent>) {
    launchIO {
      // Each invocation creates its own random UUID string, so repeated calls never share the
      // identifier.
      val binRequest = BinRequest(listOf(cardNumberFirstPart), UUID.randomUUID().toString(), 1)
      // A token is fetched from AST only when none was given
      val token = if (!requestToken.isEmptyValue()) requestToken else AstService.getInstance().getRequestTokenOrDefault(audienceForHttpRequestsAgainstMpayServer, "")
      // The JSON-encoded request goes into path, the content type into query and the certificate
      // into body.
      httpRequest {
        url = MPayConfigManager.entityInstance.binInfoUrl
        method = CreateHttpCommonRequestEvent.HttpMethod.POST
        path = binRequest.toJson()
        query = "application/json"
        body = MPayRemoteRequestUtility.mPayCertificate
        headers = mapOf("Authorization" to "Bearer $token")
      }.send(ScpPaymentManager.getInstance()).await()?.dispatchResult(MPayEventErrorCode.ERROR_BIN_INFO_REQUEST, parser = {
        try {
          // The anonymous TypeToken subclass keeps the generic List<BinDetails> type, so Gson
          // builds BinDetails elements instead of plain maps.
          gson.fromJson<List<BinDetails>?>(it, object : TypeToken<List<BinDetails>?>() {}.type)
        } catch (ex: Exception) {
          // Any parse exception is swallowed, and the callback then sees a null entity and builds
          // the event from its error.
          null
        }
      }) { _, _, binRequestEntity, error ->
        continuation.resume(binRequestEntity?.let { result ->  BinInfoResponseEvent(result)} ?: BinInfoResponseEvent(exception = error))
      } ?: continuation.resume(BinInfoResponseEvent(exception = ErrorCodeException(MPayEventErrorCode.ERROR_BIN_INFO_REQUEST, CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED)))
    }
  }

  companion object {

    /**
     * This getter reads the config manager on every access, so a changed audience is used on the
     * next token fetch.
     */
    val audienceForHttpRequestsAgainstMpayServer
      get() = MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer
  }
}
