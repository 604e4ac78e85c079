package com.selrira.ui.wrappers.models.action

import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity

/**
 * POJO class containing data of the backend exit action message
 *
 * @see ActionBaseMessageEntity
 */
class ActionExitMessageEntity : ActionBaseMessageEntity()
