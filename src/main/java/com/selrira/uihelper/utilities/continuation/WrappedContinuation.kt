package com.selrira.uihelper.utilities.continuation

import com.selrira.uihelper.utilities.coroutines.OneShotContinuation

/** The contact data handler's name for the continuation that resumes only once. */
typealias WrappedContinuation<T> = OneShotContinuation<T>
