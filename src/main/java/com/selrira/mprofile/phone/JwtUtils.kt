/*
 * Reads claims from JWT strings by decoding the token again on each call with the auth0 library.
 * The private decoder turns a null token or a DecodeException into null. The public checks then
 * map null to a null claim, to false for the required claims, or to expired.
 */
package com.selrira.mprofile.phone

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.selrira.mprofile.logging.ProfileLogger

class JwtUtils {
    companion object {
        private fun decodeJwt(JWToken: String?): JWT? {
            var decodedJwt: JWT? = null

            if (JWToken != null) {
                try {
                    decodedJwt = JWT(JWToken)
                } catch (e: DecodeException) {
                    // Only DecodeException is caught; any other exception reaches the caller.
                    ProfileLogger.error(this, "JWToken cannot be decoded: ${e.message}", "getJWTInstance", "JWTUtils")
                }
            }

            return decodedJwt
        }

        fun getClaimString(token: String, claimName: String): String? {
            return decodeJwt(token)?.getClaim(claimName)?.asString()
        }

        fun getClaimBoolean(token: String, claimName: String): Boolean? {
            return decodeJwt(token)?.getClaim(claimName)?.asBoolean()
        }

        /**
         * True only when tckn, name, email and mobile are all present and each can be read as a
         * string.
         */
        fun hasRequiredProfileClaims(JWToken: String?): Boolean {
            var allRequiredClaimsSubmitted = false

            decodeJwt(JWToken)?.let {
                val claims = it.claims

                if (claims.containsKey("tckn") && claims["tckn"]?.asString() != null
                    && claims.containsKey("name") && claims["name"]?.asString() != null
                    && claims.containsKey("email") && claims["email"]?.asString() != null
                    && claims.containsKey("mobile") && claims["mobile"]?.asString() != null
                ) {
                    allRequiredClaimsSubmitted = true
                }
            }

            return allRequiredClaimsSubmitted
        }

        /**
         * Allows 10 seconds of clock leeway; a token that cannot be decoded counts as expired.
         */
        fun isExpired(JWToken: String?): Boolean = decodeJwt(JWToken)?.isExpired(10) ?: true
    }
}
