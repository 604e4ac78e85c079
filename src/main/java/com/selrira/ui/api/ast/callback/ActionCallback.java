package com.selrira.ui.api.ast.callback;

/**
 * Callback to inform about completing of action.
 */
public interface ActionCallback extends ErrorCallback {

    /**
     * This is called when action was completed.
     */
    void onComplete();
}
