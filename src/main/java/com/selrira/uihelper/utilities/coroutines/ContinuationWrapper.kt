package com.selrira.uihelper.utilities.coroutines

/**
 * The name some callers use for [OneShotContinuation].
 */
typealias ContinuationWrapper<T> = OneShotContinuation<T>
