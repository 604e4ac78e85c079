package com.selrira.ui.wrappers.conversations.service

import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper

/**
 * Wrapper for Service Chat Conversation nodes
 *
 * @param service contains [ServiceVersionNode] which represents the service
 * @param conversationMetaData the meta data of the conversation
 */
class ServiceChatConversationWrapper(val service: ServiceVersionNode?, conversationMetaData: ConversationInfo) : BaseConversationWrapper(service, conversationMetaData)
