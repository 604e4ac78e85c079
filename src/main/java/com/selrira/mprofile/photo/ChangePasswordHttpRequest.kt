/*
 * Fills a shared HTTP request builder for the change-password POST, taking the URL and certificate
 * bytes from ProfileConfigManager and sending the access token as a bearer header.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.mprofile.model.remote.ChangePasswordRequest
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.uihelper.extensions.toJson
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent

internal class ChangePasswordHttpRequest(
    private val request: ChangePasswordRequest, private val accessToken: String
) {
    fun configureRequest(requestBuilder: CreateHttpCommonRequestBuilder) {
        requestBuilder.also {
            it.url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.changePassword
            it.method = CreateHttpCommonRequestEvent.HttpMethod.POST
            // The serialized request goes in path and the content type string in query, which is
            // the same field layout that changeEmailVerify uses for its request.
            it.path = request.toJson
            it.query = "application/json"
            it.body = ProfileConfigManager.getCertificateBytes()
            it.headers = mapOf("Authorization" to "Bearer $accessToken")
        }
    }
}
