package com.selrira.ui.screen.chat.repository.messages

/**
 * Commands the repository's actor processes strictly one at a time.
 */
sealed class ChatMessageCommand
