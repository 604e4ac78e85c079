package com.selrira.uihelper.managers.statemanager

/**
 * Use this parameter for specifying the actionState
 */
enum class ActionState : StateKeyProvider {

  Unknown,
  Started,
  Done,
  Failure;

  /**
   * The key is the constant name, so Done gives "Done".
   */
  override fun getKey() = name

  companion object
}
