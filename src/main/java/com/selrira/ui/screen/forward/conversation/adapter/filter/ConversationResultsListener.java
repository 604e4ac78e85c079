/*
 * Callback that receives the list of conversation wrappers once conversations have loaded.
 */
package com.selrira.ui.screen.forward.conversation.adapter.filter;

import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper;

import java.util.List;

public interface ConversationResultsListener {

	void onConversationsLoaded(List<BaseConversationWrapper> items);

}
