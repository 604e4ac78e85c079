package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.Alignment

/**
 * POJO class containing data of the backend activation action message
 *
 * @see ActionBaseMessageEntity
 */
open class ActionActivationMessageEntity : ActionBaseMessageEntity() {

    /**
     * Gson fills this private field by reflection from the "messageContent" key. It stays null
     * when the JSON has no such key.
     */
    @SerializedName("messageContent")
    private var _messageContent: ActionActivationMessageMessageContent? = null
    /**
     * Exposes the parsed content through the base property with the activation type, so callers
     * reach actionParameter without a cast.
     */
    override val messageContent get() = _messageContent

    /**
     * POJO class containing message data of the backend activation action message
     *
     * @see ActionActivationMessageMessageContent
     */
    open class ActionActivationMessageMessageContent(
            actionType: String,
            actionAlignment: Alignment,
            actionChoices: MutableList<ActionChoice>,
            actionText: String,
            @SerializedName("actionParameter")
            open val actionParameter: ActionParameter
    ) : ActionBaseMessageEntity.ActionBaseMessageMessageContent(
            actionType,
            actionAlignment,
            actionChoices,
            actionText
    ) {
        /**
         * POJO class containing action parameter data of the backend activation action message
         */
        open class ActionParameter(
                @SerializedName("activationCode")
                val activationCode: String,
                @SerializedName("userId")
                val userId: String
        )
    }
}
