/*
 * Keeps an in-memory map from each key provider's string key to its latest ActionState and the
 * time that state was set, so callers can set, test and read the state of any key. setState
 * replaces an entry only when the state actually changes, so a holder's timestamp marks the last
 * real change.
 */
package com.selrira.uihelper.managers

import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.extensions.info
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.managers.statemanager.StateKeyProvider
import com.selrira.uihelper.utilities.LazyValue

class StateManager {

  /**
   * Keyed by getKey(), so two providers that return the same string share one entry.
   */
  private val states = mutableMapOf<String, AppStateHolder>()

  /**
   *
   * @param appState This is a key parameter use it as a string key for storing the action state.
   * @param actionState You can use Unknown, Started, Done, and Failure for tracking the state of the key provider.
   */
  fun setState(
    appState: StateKeyProvider,
    actionState: ActionState,
    exceptionMessage: String? = null
  ) {
    getStateHolder(appState)?.let {
      // Repeating the current state keeps the old holder and its timestamp. For example, Started
      // set at 1000 ms and then Done at 1250 ms reports 250 milliseconds through elapsedMillis.
      if (!isInState(appState, actionState)) {
        debug(
          this,
          "State [${it.appState.getKey()}] has changed from [${it.actionState.name}] to [${actionState.name}] in ${it.elapsedMillis} milliseconds\n$exceptionMessage",
          methodName = "setLoginState",
          "StateManager"
        )
        states[appState.getKey()] =
          AppStateHolder(appState, actionState, System.currentTimeMillis())
      } else
        info(
          this,
          "Previous state [${it.appState.getKey()}] was [${it.actionState.name}] and actionState is [${actionState.name}] too, so ignoring it.",
          "setActionState",
          "StateManager"
        )
    } ?: run {
      debug(this, "State [${appState.getKey()}] has changed to [${actionState.name}]", "setLoginState", "StateManager")
      states[appState.getKey()] = AppStateHolder(appState, actionState, System.currentTimeMillis())
    }
  }

  fun isInState(appState: StateKeyProvider, actionState: ActionState) =
    states[appState.getKey()]?.actionState == actionState

  /**
   * Absent keys read as Unknown here, while isInState(key, Unknown) is false for them.
   */
  fun getState(appState: StateKeyProvider) =
    states[appState.getKey()]?.actionState ?: ActionState.Unknown

  fun getStateHolder(appState: StateKeyProvider) = states[appState.getKey()]

  companion object : LazyValue<StateManager>({ StateManager() })
}
