/*
 * Works like LazyValue, except the creator takes an argument. Only the argument of the first call
 * that creates the value is used; later calls get the cached value whatever they pass.
 */
package com.selrira.uihelper.utilities

open class LazyWithArg<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var cached: T? = null

    @Suppress("UNCHECKED_CAST")
    fun getValue(arg: A): T {
        val v1 = cached
        if (v1 != null) return v1
        synchronized(this) {
            var v2 = cached
            if (v2 != null) return v2
            v2 = creator!!(arg)
            cached = v2
            creator = null
            return v2
        }
    }

    // The other names callers get the same value by.
    fun getInstance(activity: A): T = getValue(activity)

    fun instance(arg: A): T = getValue(arg)
}
