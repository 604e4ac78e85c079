package com.selrira.uihelper.utilities

/**
 * Double-checked locking; the creator is dropped after its first run, so its captures can be
 * freed.
 */
open class LazyValue<out T>(creator: () -> T) {

    private var initializer: (() -> T)? = creator

    @Volatile
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val v1 = value
        if (v1 != null) return v1
        synchronized(this) {
            var v2 = value
            if (v2 != null) return v2
            v2 = initializer!!()
            value = v2
            initializer = null
            return v2
        }
    }
}
