package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.Alignment

/**
 * POJO class containing data of the backend reactivation action message
 *
 * @see ActionActivationMessageEntity
 */
class ActionReactivationMessageEntity : ActionActivationMessageEntity() {

    /**
     * The parent's field is private and typed to the activation content, so this class keeps its
     * own field under the same key, typed to the reactivation content.
     */
    @SerializedName("messageContent")
    private var _messageContent: ActionReactivationMessageMessageContent? = null
    /**
     * Overrides the parent's override, so messageContent yields
     * ActionReactivationMessageMessageContent. Its actionParameter adds deviceId to activationCode
     * and userId.
     */
    override val messageContent get() = _messageContent

    /**
     * POJO class containing message data of the backend reactivation action message
     *
     * @see ActionActivationMessageMessageContent
     */
    class ActionReactivationMessageMessageContent(
            actionType: String,
            actionAlignment: Alignment,
            actionChoices: MutableList<ActionChoice>,
            actionText: String,
            @SerializedName("actionParameter")
            override val actionParameter: ActionParameter
    ) : ActionActivationMessageEntity.ActionActivationMessageMessageContent(
            actionType,
            actionAlignment,
            actionChoices,
            actionText,
            actionParameter
    ) {
        /**
         * POJO class containing action parameter data of the backend reactivation action message
         *
         * @param deviceId the device ID that should be reactivated
         *
         * @see ActionParameter
         */
        class ActionParameter(
                activationCode: String,
                userId: String,
                @SerializedName("deviceId")
                val deviceId: String
        ) : ActionActivationMessageEntity.ActionActivationMessageMessageContent.ActionParameter(
                activationCode,
                userId
        )
    }
}
