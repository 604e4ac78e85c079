/*
 * Holds a drawn signature's paths, ink color and data, and converts it to bytes and back as JSON
 * through Gson and the toJson extension.
 */
package com.selrira.ui.pdf.signature

import android.graphics.Color
import com.google.gson.reflect.TypeToken
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.toJson

internal class SignatureState {
    var paths: List<CustomPath>? = null
    var color = Color.BLACK
    var data: ByteArray? = null

    companion object {
        val deserializer get() = this

        // Returns null when no bytes are given or they cannot be parsed
        fun fromBytes(bytes: ByteArray?): SignatureState? {
            if (bytes == null) return null

            return try {
                // Kotlin decodes the bytes as UTF-8, which matches toByteArray in toBytes. Any
                // parse error ends in the catch and yields null.
                val json = String(bytes)
                gson.fromJson<SignatureState>(json, object : TypeToken<SignatureState>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun toBytes() = this.toJson.toByteArray()

    fun serializeSignatureInfo() = toBytes()
}
