package com.selrira.ui.api.startup.listener;

/**
 * Interface used in order to get notified if the Framework preparation has finished.
 */
public interface StartupListener {

    /**
     * Callback returning the information, that the Framework is up and running.
     */
    void onStarted();

    /**
     * Callback returning the information, that an error prevented the startup of the AST SDK.
     * @param pReason Information about the error that occurred
     */
    void onFailed(String pReason);

}
