/*
 * Gson-filled response carrying status, result, order, masked card, token and customer fields,
 * with the private vars set by reflection. Only ccTokenId can be read from outside, and success is
 * judged by statusCode alone. equals compares all eight fields, hashCode combines them with a
 * multiplier of 31, and toString masks the token and card number.
 */
package com.selrira.mpay.model.response

import com.google.gson.annotations.SerializedName

class Wirecard3DResponse {
    @field:SerializedName("statusCode")
    private var statusCode: String? = null

    @field:SerializedName("resultCode")
    private var resultCode: String? = null

    @field:SerializedName("resultMessage")
    private var resultMessage: String? = null

    @field:SerializedName("orderObjectId")
    private var orderObjectId: String? = null

    @field:SerializedName("maskedCreditCardNumber")
    private var maskedCreditCardNumber: String? = null

    @field:SerializedName("ccTokenId")
    var ccTokenId: String? = null
        /**
         * The getter stays public while the setter is private, so only this class or Gson's
         * reflection assigns the token.
         */
        private set

    @field:SerializedName("customerId")
    private var customerId: String? = null

    @field:SerializedName("mpay")
    private var mpay: String? = null

    /**
     * True only for the exact string "0"; a null or any other code counts as failure.
     */
    fun isSuccess(): Boolean {
        return statusCode == "0"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Wirecard3DResponse) return false

        if (statusCode != other.statusCode) {
            return false
        }
        if (resultCode != other.resultCode) {
            return false
        }
        if (resultMessage != other.resultMessage) {
            return false
        }
        if (orderObjectId != other.orderObjectId) {
            return false
        }
        if (maskedCreditCardNumber != other.maskedCreditCardNumber) {
            return false
        }
        if (ccTokenId != other.ccTokenId) {
            return false
        }
        if (customerId != other.customerId) {
            return false
        }
        return if (mpay != other.mpay) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // On a nullable String, hashCode resolves to Kotlin's extension, which yields 0 for null,
        // so absent fields do not throw. With only statusCode "0" set, the result is 48 multiplied
        // by 31 seven times.
        var result = statusCode.hashCode()
        result = 31 * result + resultCode.hashCode()
        result = 31 * result + resultMessage.hashCode()
        result = 31 * result + orderObjectId.hashCode()
        result = 31 * result + maskedCreditCardNumber.hashCode()
        result = 31 * result + ccTokenId.hashCode()
        result = 31 * result + customerId.hashCode()
        result = 31 * result + mpay.hashCode()
        return result
    }

    override fun toString(): String {
        // The token and card number are replaced with fixed block characters, so toString output
        // never includes them.
        return "Wirecard3DResponse(" +
                "ccTokenId=███████████, " +
                "customerId=$customerId, " +
                "maskedCreditCardNumber=███████████, " +
                "mpay=$mpay, " +
                "orderObjectId=$orderObjectId, " +
                "resultCode=$resultCode, " +
                "resultMessage=$resultMessage, " +
                "statusCode=$statusCode" +
                ")"
    }
}
