/*
 * Opens the service chat behind an activity item. It looks up the contact for the item's
 * conversation id, passes the result to debug, and hands it to the handler's startServiceChat.
 */
package com.selrira.ui.screen.webview.webappsdk.webstartevent

import com.selrira.ui.screen.webview.webappsdk.webstartevent.WebStartEventHandler.Companion.LOG_TAG
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.webappsdk.model.ActivityData
import kotlinx.coroutines.CoroutineScope

suspend fun loadActivityDetail(
    scope: CoroutineScope,
    itemModel: ActivityData,
    handler: WebStartEventHandler,
){

    val contactWrapper = ScpContactManager.getInstance().getContactByConversationId(itemModel.conversationId.toString())
    debug(scope,"Get contact successful > ${contactWrapper} \nconversationId = ${itemModel.conversationId}"
        ,"onServiceItemClicked | call",
        LOG_TAG,
    )

    // The contact must be a ServiceChatNode, because the plain cast throws for any other result
    // before startServiceChat runs.
    handler.startServiceChat(contactWrapper as ServiceChatNode)
}
