package com.selrira.ui.screen.chat.servicechat

// Moved out of ServiceChatFragment so that the navigator and the anonymous chat's launcher name it
// without the chat screen.
enum class THREAD_STATE {
    NOT_INSTANCIATED, INSTANCIATED
}
