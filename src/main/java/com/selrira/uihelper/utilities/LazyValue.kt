/*
 * Holds a value made once by the given function on first read. A double-checked lock means
 * concurrent first reads run the creator only once. value, instance, getInstance, get and
 * getService all return that same value.
 */
package com.selrira.uihelper.utilities

open class LazyValue<out T>(creator: () -> T) {

    private var initializer: (() -> T)? = creator

    @Volatile
    private var cached: T? = null

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val v1 = cached
        if (v1 != null) return v1
        synchronized(this) {
            var v2 = cached
            if (v2 != null) return v2
            v2 = initializer!!()
            cached = v2
            initializer = null
            return v2
        }
    }

    // The other names callers read the same value by.
    @get:JvmName("value")
    val value: T get() = getValue()

    @get:JvmName("instance")
    val instance: T get() = getValue()

    fun getInstance(): T = getValue()

    fun get(): T = getValue()

    fun getService(): T = getValue()
}
