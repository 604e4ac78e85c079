package com.selrira.ui.api.ast.callback;

import com.selrira.wrapper.events.ErrorType;

/**
 * This is the basic error callback class.
 * Every call back of AST functionality you should implements this callback in own callback.
 */
public interface ErrorCallback {

    /**
     * This is called when some error occurred during operation.
     * @param errorType returned error type.
     * @param exceptionMessageId is a unique api method name.
     * @param errorCode is unique error code.
     */
    void onError(final ErrorType errorType, final String exceptionMessageId, final int errorCode);
}
