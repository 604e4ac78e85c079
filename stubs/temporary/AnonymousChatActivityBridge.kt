// TEMPORARY bridge on the integration branch while the chat screens are brought into the build: the chat part
// deletes this file when AnonymousChatActivity and ServiceChatFragment compile. Not a stand-in; it must not reach main.
package com.selrira.ui.screen.chat.anonymous

import androidx.appcompat.app.AppCompatActivity

class AnonymousChatActivity : AppCompatActivity() {
    companion object Launcher {
        fun startChatForUser(
            sourceActivity: AppCompatActivity, conversationId: String, processName: String, prevLoggedInUserId: String?,
            deviceId: String?, requestCode: Int, serviceProviderUUID: String, serviceVersionUUID: String
        ) {}
    }
}
