package com.selrira.uihelper.utilities

/**
 * A [LazyValue] whose callers also reach the shared instance through its `factory`
 * (`X.factory.value`, `X.factory.instance`).
 */
open class LazyInitializationHolder<out T>(creator: () -> T) : LazyValue<T>(creator) {

    val factory: LazyValue<T>
        get() = this
}
