package com.selrira.ui.screen.chat.servicechat

// The navigator and the chat launcher name the service chat's thread state by this short form.
typealias THREAD_STATE = ServiceChatFragment.THREAD_STATE
