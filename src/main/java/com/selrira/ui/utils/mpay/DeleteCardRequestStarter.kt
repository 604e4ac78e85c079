/*
 * Asks the MPay server to delete the card identified by cardToken, and completes a one-shot
 * continuation with a DeleteCardResponseEvent. Unlike the BIN lookup, it always takes the bearer
 * token from AstService, in a nested IO task that is awaited at once. A parsed entity's
 * isSuccessful() becomes the event's flag. A failed parse or missing entity gives false plus the
 * callback's error, and a missing reply gives false with an unexpected-event exception.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.DeleteCardResponseEvent
import com.selrira.mpay.model.deletacard.DeleteCardRequest
import com.selrira.mpay.model.deletacard.DeleteCardResponseEntity
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

/**
 * A callable that starts an Delete a card
 *
 */
class DeleteCardRequestStarter(
    private val cardToken: String
) : (OneShotContinuation<DeleteCardResponseEvent>) -> Unit {

  override operator fun invoke(continuation: OneShotContinuation<DeleteCardResponseEvent>) {
    launchIO {
      // If send().await() yields null, the safe call and the let both produce null, so the elvis
      // after the let resumes with the unexpected-event failure.
      asyncIO { AstService.getInstance().getRequestTokenOrDefault(audienceForHttpRequestsAgainstMpayServer, "") }.await().let { requestToken ->
        httpRequest {
          url = MPayConfigManager.entityInstance.deleteCardUrl
          method = CreateHttpCommonRequestEvent.HttpMethod.POST
          // The delete request is serialized to JSON, and that string is put into path rather than
          // body.
          path = DeleteCardRequest(cardToken).toJson()
          query = "application/json"
          body = MPayRemoteRequestUtility.mPayCertificate
          headers = mapOf("Authorization" to "Bearer $requestToken")
        }.send(ScpPaymentManager.getInstance()).await()?.dispatchResult<DeleteCardResponseEntity>(MPayEventErrorCode.ERROR_DELETE_CARD, parser = {
          try {
            // DeleteCardResponseTypeToken supplies the nullable entity type for Gson.
            gson.fromJson<DeleteCardResponseEntity?>(it, DeleteCardResponseTypeToken().type)
            } catch (ex: Exception) {
                // Parse failures become null, which leads to DeleteCardResponseEvent(false, error)
                // in the callback.
                null
            }
        }) { _, _, result, error ->
          continuation.resume(result?.let { DeleteCardResponseEvent(it.isSuccessful()) } ?: DeleteCardResponseEvent(false, error))
        }
      } ?: continuation.resume(DeleteCardResponseEvent(false, ErrorCodeException(MPayEventErrorCode.ERROR_DELETE_CARD, CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED)))
    }
  }

  companion object {
    /**
     * This getter is private and re-reads the config on each access.
     */
    private val audienceForHttpRequestsAgainstMpayServer
      get() = MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer
  }
}
