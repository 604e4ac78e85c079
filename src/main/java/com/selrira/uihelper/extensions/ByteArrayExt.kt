/*
 * Byte array helpers for comparison, emptiness and bitmap decoding that accept null. The top-level
 * contentEquals gives Java callers the same check under its own JVM name.
 */
package com.selrira.uihelper.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.Arrays

fun ByteArray?.contentEquals(other: ByteArray?): Boolean {
    // Either side being null gives false, so two null arrays are unequal.
    if (this == null || other == null) return false
    if (this.size != other.size) return false
    return Arrays.equals(this, other)
}

fun ByteArray?.isNotEmpty(): Boolean {
    return this != null && !this.isEmpty()
}

fun ByteArray.toBitmap(): Bitmap? {
    // Returns null when the bytes are not a decodable image.
    return BitmapFactory.decodeByteArray(this, 0, this.size)
}

@JvmName("contentEqualsArrays")
fun contentEquals(first: ByteArray?, second: ByteArray?): Boolean = first.contentEquals(second)
