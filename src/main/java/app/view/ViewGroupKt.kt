package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Returns a sequence of this group's direct children.
 */

fun ViewGroup.children(): Sequence<View> = object : Sequence<View> {
    // Each call starts a fresh iterator, so the sequence can be walked more than once.
    override fun iterator(): Iterator<View> {
        return childIterator()
    }
}

/**
 * Returns a [MutableIterator] that walks over this group's direct children.
 */
fun ViewGroup.childIterator(): MutableIterator<View> {
    return object : MutableIterator<View> {
        private var index = 0

        /**
         * Throws IndexOutOfBoundsException when getChildAt returns null for the index.
         */
        override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
        override fun hasNext(): Boolean = index < childCount
        override fun remove() {
            // Stepping the index back makes the next child, now at that index, come next.
            removeViewAt(--index)
        }
    }
}
