package com.selrira.ui.utils.biometric.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.extensions.toJson

/**
 * Biometric data (cipher initialization vector and encrypted PIN), serialized to and from JSON.
 * @SerializedName keeps the JSON keys fixed.
 */

data class BiometricDataModelEntity(
    @SerializedName("initializationVector") val initializationVector: String,
    @SerializedName("encryptedPin") val encryptedPin: String,
) {

    /**
     * fromJson
     * @param content String
     * @return BiometricDataModelEntity
     */
    companion object {
        fun fromJson(content: String): BiometricDataModelEntity =
            Gson().fromJson(content, BiometricDataModelEntity::class.java)
    }

    fun toJson(): String {
        return this.toJson
    }
}
