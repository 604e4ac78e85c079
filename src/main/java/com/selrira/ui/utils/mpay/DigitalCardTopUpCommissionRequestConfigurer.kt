/*
 * Fills a request builder for the digital card top-up commission call. It sets a POST to the
 * configured commission URL, with the serialized CommissionRequest as path, the JSON content type
 * as query and the certificate from MPayRemoteRequestUtility as body. It only writes these fields
 * and sends nothing itself.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.digitalcardcommission.CommissionRequest
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.uihelper.extensions.toJson
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent

internal class DigitalCardTopUpCommissionRequestConfigurer(
    private val commissionRequest: CommissionRequest,
) : (CreateHttpCommonRequestBuilder) -> Unit {
    override operator fun invoke(httpRequest: CreateHttpCommonRequestBuilder) {
        httpRequest.apply {
            this.url = MPayConfigManager.entityInstance.digitalIstanbulCardTopUpCommissionParams.url
            this.method = CreateHttpCommonRequestEvent.HttpMethod.POST
            this.path = commissionRequest.toJson()
            this.query = "application/json"
            this.body = MPayRemoteRequestUtility.digitalIstanbulCertificate
        }
    }
}
