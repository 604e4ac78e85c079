package com.selrira.ui.pdf.signature

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Container
 *
 * container for the bitmap which will be stored in byte array
 * and for the directions determining the bounds and size of the handwriting
 */
@Keep
internal class HandwritingContainer(val handwritingByte: ByteArray, private val minX: Int, private val minY: Int, private val maxX: Int, private val maxY: Int, val color: Int, val path: MutableList<CustomPath>) : Serializable {

    companion object {
        const val serialVersionUID = 5174305079580444558L
    }
}
