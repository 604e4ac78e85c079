package com.selrira.ui.pdf.signature

import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

/** The classes a stored HandwritingContainer is made of; reading any other class fails. */
internal val handwritingClasses = setOf(HandwritingContainer::class.java.name, ByteArray::class.java.name,
    ArrayList::class.java.name, CustomPath::class.java.name)

/** The handwriting image stored in this state (a serialized HandwritingContainer), or null. */
internal fun SignatureState.handwriting(): Bitmap? = try {
    val container = object : ObjectInputStream(ByteArrayInputStream(data)) {
        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
            if (desc.name !in handwritingClasses) throw InvalidClassException(desc.name, "Unexpected class in handwriting data")
            return super.resolveClass(desc)
        }
    }.use { it.readObject() as HandwritingContainer }
    DrawingView.decodeBitmap(container.handwritingByte)
} catch (e: Exception) {
    null
}
