package app.core.ui.events

import com.selrira.wrapper.events.EventFrameworkEvent

/** Told to the contact manager's observers once the start screen's contact lists are in. */
class ContactsFetchedNotification : EventFrameworkEvent()

/** Told to the conversation manager's observers once the full conversation list is in. */
class ConversationsFetchedNotification : EventFrameworkEvent()
