package com.selrira.ui.wrappers.conversations.classic

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper

/**
 * Wrapper for Person Conversation nodes
 *
 * @param wrapper contains the [BaseContactWrapper] which represents the user
 * @param conversationMetaData the meta data of the conversation
 */
class PersonConversationWrapper(wrapper: BaseContactWrapper?, private val conversationMetaData: ConversationInfo)
    : BaseConversationWrapper(wrapper, conversationMetaData)
