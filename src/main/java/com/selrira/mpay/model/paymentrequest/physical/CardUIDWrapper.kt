/*
 * Wraps a mutable byte array that callers read, write by index or decode to text.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep
import java.nio.charset.Charset

@Keep
class CardUIDWrapper {
    /**
     * Keeps the given array itself, so outside writes to it show through get and nativeArray.
     */
    constructor(arrayToUse: ByteArray) {
        this.internalArray = arrayToUse
    }
    constructor(size: Int) {
        this.internalArray = ByteArray(size)
    }
    private var internalArray: ByteArray

    fun size(): Int {
        return this.internalArray.size
    }

    /**
     * A null charset throws at !!.
     */
    fun asString(charset: Charset?): String {
        return String(this.internalArray, charset!!)
    }

    fun nativeArray(): ByteArray {
        return this.internalArray
    }

    fun set(index: Int, value: Byte) {
        this.internalArray[index] = value
    }

    fun get(index: Int): Byte {
        return this.internalArray[index]
    }
}
