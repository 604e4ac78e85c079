/*
 * Holds the payment configuration that Gson builds from JSON, with each property bound to its key
 * through @SerializedName. The nested classes group the server settings, OpenID parameters, top-up
 * service identifiers and commission endpoint. The computed URL properties join the server's
 * baseUrl with one route each, so callers get full endpoints without building them.
 */
package com.selrira.mpay.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MPayConfigEntity(
    @SerializedName("mPayServerConfig")
    val mPayServerConfig: MPayServerConfig,
    @SerializedName("digitalIstanbulCardOpenIdParams")
    val digitalIstanbulCardOpenIdParams: DigitalIstanbulCardOpenIdParams,
    @SerializedName("digitalCardTopUpServiceParams")
    val digitalCardTopUpServiceParams: DigitalCardTopUpServiceParams,
    @SerializedName("audienceForHttpRequestsAgainstMpayServer")
    val audienceForHttpRequestsAgainstMpayServer: String,
    @SerializedName("digitalIstanbulCardTopUpCommissionParams")
    val digitalIstanbulCardTopUpCommissionParams: DigitalIstanbulCardTopUpCommissionParams
) {
    @Keep
    data class MPayServerConfig(
        @SerializedName("baseUrl")
        val baseUrl: String,
        @SerializedName("certificateName")
        val certificateName: String,
        @SerializedName("routes")
        val routes: Routes
    ) {
        /**
         * Each route is a fragment that one of the URL getters at the end of the outer class
         * appends to baseUrl.
         */
        @Keep
        data class Routes(
            @SerializedName("binInfo")
            val binInfo: String,
            @SerializedName("addCard")
            val addCard: String,
            @SerializedName("deleteCard")
            val deleteCard: String,
            @SerializedName("digitalIstanbulCardBalance")
            val digitalIstanbulCardBalance: String,
            @SerializedName("ipAddress")
            val ipAddress: String
        )
    }

    /**
     * This endpoint carries its own url and certificateName and is not built from
     * mPayServerConfig.baseUrl.
     */
    @Keep
    data class DigitalIstanbulCardOpenIdParams(
        @SerializedName("url")
        val url: String,
        @SerializedName("certificateName")
        val certificateName: String,
        @SerializedName("audience")
        val audience: String,
        @SerializedName("redirectUri")
        val redirectUri: String,
        @SerializedName("clientId")
        val clientId: String
    )

    @Keep
    data class DigitalCardTopUpServiceParams(
        @SerializedName("serviceContactUserId")
        val serviceContactUserId: String,
        @SerializedName("serviceProviderUUID")
        val serviceProviderUUID: String,
        @SerializedName("serviceVersionUUID")
        val serviceVersionUUID: String
    )

    @Keep
    data class DigitalIstanbulCardTopUpCommissionParams(
        @SerializedName("url")
        val url: String
    )

    /**
     * These getters rebuild the string on every read by plain concatenation and add no separator,
     * so baseUrl "a/" with route "b" gives "a/b", while "a" with "b" gives "ab".
     */
    val addCardUrl: String get() =
        mPayServerConfig.baseUrl + mPayServerConfig.routes.addCard
    val binInfoUrl: String get() =
        mPayServerConfig.baseUrl + mPayServerConfig.routes.binInfo
    val deleteCardUrl: String get() =
        mPayServerConfig.baseUrl + mPayServerConfig.routes.deleteCard
    val digitalIstanbulCardBalanceUrl: String get() =
        mPayServerConfig.baseUrl + mPayServerConfig.routes.digitalIstanbulCardBalance
    /**
     * The IP address endpoint follows the same baseUrl plus route rule as the other getters.
     */
    val ipAddressUrl: String get() =
        mPayServerConfig.baseUrl + mPayServerConfig.routes.ipAddress
}
