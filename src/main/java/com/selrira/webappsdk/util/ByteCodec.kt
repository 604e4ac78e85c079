/*
 * Converts bytes to uppercase hex or a JPEG base64 data URI, and checks text for anything shaped
 * like an HTML tag.
 */
package com.selrira.webappsdk.util

import android.util.Base64
import java.util.regex.Pattern

object ByteCodec {
    fun toHex(bytes: ByteArray): String {
        val result = java.lang.StringBuilder()

        for (b in bytes)
            // A negative byte still gives two digits; for example, -1 becomes FF.
            result.append(String.format("%02X", b))

        return result.toString()
    }

    /**
     * Null input gives an empty string rather than an empty data URI.
     */
    fun toDataUri(imageBytes: ByteArray?): String {
        return if (imageBytes != null)
            "data:image/jpeg;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        else
            ""
    }

    fun hasHtmlTags(message: String): Boolean {
        // Quoted runs are consumed whole, so a > inside quotes does not end the tag.
        val regex = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"
        val pattern = Pattern.compile(regex)
        val m = pattern.matcher(message)
        return m.find()
    }
}
