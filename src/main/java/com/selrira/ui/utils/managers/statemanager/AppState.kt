package com.selrira.ui.utils.managers.statemanager

import com.selrira.uihelper.managers.statemanager.StateKeyProvider

/**
 * Describes possible states of the application.
 */
enum class AppState : StateKeyProvider {

    /** Application state is unknown. **/
    Unknown,
    /** User is about to log in. **/
    Login,
    /** The application is currently being activated. **/
    Activation,
    /** Chat is currently being initialised. **/
    ChatInitialised,
    /** The SCP-SDK is currently sending a network request which must not be interrupted. **/
    NetworkRequest,
    /** The SCP-SDK is currently in a connecting state. **/
    ServerConnection,
    /** An SCP contact fetch request is running. **/
    ScpContactFetchRequest,
    /** An SCP conversation fetch request is running. **/
    ScpConversationFetchRequest,
    /** A valid token state. **/
    ValidToken,
    /** The App is about to close, perform all immediate actions. **/
    InterruptRestart;

    /**
     * This empty companion object lets other code declare extension members on AppState.Companion.
     */
    companion object {}

    //////////////////
    // StateKeyProvider
    //////////////////

    /** Describes the internal unique key of this app state-item. **/
    override fun getKey(): String = "$name"

}
