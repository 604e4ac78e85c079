package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * The key must match the JSON spelling exactly, or the flag stays false.
 */
data class UpdateBiometricResult(
    @SerializedName("data")
    private val data : UpdateBiometric
){
    data class UpdateBiometric(
        @SerializedName("isEnableBiomatric")
        private val isEnableBiomatric : Boolean
    )
}
