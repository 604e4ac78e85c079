/*
 * Fills a request builder for the digital card balance call. Invoking it sets the balance URL from
 * the config manager, POST, the JSON-encoded request in path, the content type in query, the
 * certificate in body and a bearer header. It only configures the builder, leaving sending and
 * parsing to whoever applies it.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.digitalcardbalance.DigitalCardBalanceRequest
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.uihelper.extensions.toJson
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent

/**
 * Configures a http request for Digital Card Balance.
 *
 */
internal class DigitalCardBalanceRequestConfigurer(
  private val digitalCardBalanceRequest: DigitalCardBalanceRequest,
  private val requestToken: String
) : (CreateHttpCommonRequestBuilder) -> Unit {

  override operator fun invoke(httpRequest: CreateHttpCommonRequestBuilder) {
    httpRequest.apply {
      url = MPayConfigManager.entityInstance.digitalIstanbulCardBalanceUrl
      method = CreateHttpCommonRequestEvent.HttpMethod.POST
      path = digitalCardBalanceRequest.toJson()
      query = "application/json"
      body = MPayRemoteRequestUtility.mPayCertificate
      // The token is used exactly as passed in, with no AstService fetch or empty check here.
      headers = mapOf("Authorization" to "Bearer $requestToken")
    }
  }
}
