/*
 * Describes the profile service configuration that Gson reads from JSON: a set of server settings
 * plus OpenID client parameters. Each value is a plain string, and the nested classes are filled
 * in together as one object.
 */
package com.selrira.mprofile.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileConfigEntity(

    @SerializedName("profileServerConfig")
    val profileServerConfig: ProfileServerConfig,

    @SerializedName("profileOpenIdParams")
    val profileOpenIdParams: ProfileOpenIdParams

) {

    /**
     * Holds nine string settings, each read from the JSON key of the same name.
     */
    @Keep
    data class ProfileServerConfig(

        @SerializedName("authCode")
        val authCode: String,

        @SerializedName("profile")
        val profile: String,

        @SerializedName("profilePhoto")
        val profilePhoto: String,

        @SerializedName("changePassword")
        val changePassword: String,

        @SerializedName("changePhoneNumber")
        val changePhoneNumber: String,

        @SerializedName("changePhoneNumberVerify")
        val changePhoneNumberVerify: String,

        @SerializedName("changeEmail")
        val changeEmail: String,

        @SerializedName("changeEmailVerify")
        val changeEmailVerify: String,

        @SerializedName("certificateName")
        val certificateName: String
    )

    /**
     * Holds the redirect URI and client id for the OpenID request.
     */
    @Keep
    data class ProfileOpenIdParams(

        @SerializedName("redirectUri")
        val redirectUri: String,

        @SerializedName("clientId")
        val clientId: String
    )
}
