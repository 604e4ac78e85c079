package com.selrira.ui.wrappers.conversations.classic

import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper

/**
 * Wrapper for Group Conversation nodes
 *
 * @param wrapper contains the [GroupContactWrapper] which represents the group
 * @param conversationMetaData the meta data of the conversation
 */
class GroupConversationWrapper(wrapper: GroupContactWrapper?, private val conversationMetaData: ConversationInfo)
    : BaseConversationWrapper(wrapper, conversationMetaData)
