/*
 * Configures a GET request for one profile photo: the URL is the configured profilePhoto base
 * followed by a slash and the id, and the token goes in a Bearer Authorization header. The
 * certificate bytes go into the body, "application/json" into query, and path is left empty.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent

internal class GetProfilePhotoRequestBuilder(
    private val profilePhotoId: String,
    private val accessToken: String
) {
    /**
     * This sets the fields the same way as the delete request's builder, differing only in the
     * HTTP method.
     */
    fun configure(httpRequest: CreateHttpCommonRequestBuilder) {
        httpRequest.url = "${ProfileConfigManager.getProfileConfigEntity().profileServerConfig.profilePhoto}/$profilePhotoId"
        httpRequest.method = CreateHttpCommonRequestEvent.HttpMethod.GET
        httpRequest.path = ""
        httpRequest.query = "application/json"
        httpRequest.body = ProfileConfigManager.getCertificateBytes()
        httpRequest.headers = mapOf("Authorization" to "Bearer $accessToken")
    }
}
