package com.selrira.uihelper.managers

import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.managers.statemanager.StateKeyProvider

/**
 * Use this class for internal purpose
 * @param appState provide any key which will be used as a appState identifier
 * @param actionState You can use Unknown, Started, Done, and Failure for keeping track of the appState key
 * */
data class AppStateHolder(
  val appState: StateKeyProvider,
  val actionState: ActionState,
  val actionDateInMillis: Long
) {
  /**
   * Recomputed from the clock on every read. For example, actionDateInMillis 1000 read at 1500
   * gives 500.
   */
  val elapsedMillis: Long
    get() = System.currentTimeMillis() - actionDateInMillis
}
