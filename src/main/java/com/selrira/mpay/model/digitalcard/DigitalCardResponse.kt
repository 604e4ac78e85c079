/*
 * Holds the parsed reply to a digital card request. Gson reads the JSON object into
 * DigitalCardResponse, and reads its CustomerInfo key into the nested CustomerInfo class, with
 * each SerializedName giving the exact JSON key for a property.
 */
package com.selrira.mpay.model.digitalcard

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming or removing this class, since Gson matches fields by
 * reflection. With no no-arg constructor, Gson allocates the object without running Kotlin's null
 * checks, so an absent key leaves its non-null property null.
 */
@Keep
data class DigitalCardResponse(
        @SerializedName("CustomerInfo")
        val customerInfo : CustomerInfo,

        @SerializedName("SessionToken")
        val sessionToken: String,

        @SerializedName("DigitalCardNumber")
        val digitalCardNumber: String,

        @SerializedName("AliasNumber")
        val aliasNumber: String,

        @SerializedName("CardExpiryDate")
        val cardExpiryDate: String,

        @SerializedName("ResponseCode")
        val responseCode: String,

        @SerializedName("ResponseSubCode")
        val responseSubCode: String,

        @SerializedName("ResponseDescription")
        val responseDescription: String
) {
/**
 * Keys such as LastSuccesfulLoginDate must match the JSON spelling exactly. Numeric or Boolean
 * fields like CustomerNumber and Nationality need JSON values of that type, or Gson fails the
 * parse.
 */
@Keep
data class CustomerInfo(
        @SerializedName("CustomerNumber")
        val customerNumber: Int,

        @SerializedName("Address")
        val address: String,

        @SerializedName("Cellphone")
        val cellphone: String,

        @SerializedName("Email")
        val email: String,

        @SerializedName("InsertDate")
        val insertDate: String,

        @SerializedName("IsPasswordReset")
        val isPasswordReset: Int,

        @SerializedName("LastLoginDate")
        val lastLoginDate: String,

        @SerializedName("LastPasswordChangeDate")
        val lastPasswordChangeDate: String,

        @SerializedName("LastSuccesfulLoginDate")
        val lastSuccesfulLoginDate: String,

        @SerializedName("LastWrongAccessTryDate")
        val lastWrongAccessTryDate: String,

        @SerializedName("ShortName")
        val shortName: String,

        @SerializedName("Name")
        val name: String,

        @SerializedName("Surname")
        val surname: String,

        @SerializedName("BirthDate")
        val birthDate: String,

        @SerializedName("Tckn")
        val tckn: String,

        @SerializedName("WorkTitle")
        val workTitle: String,

        @SerializedName("WorkType")
        val workType: Int,

        @SerializedName("Gender")
        val gender: String,

        @SerializedName("Nationality")
        val nationality: Boolean,

        @SerializedName("PassportNumber")
        val passportNumber: String
)
}
