package com.selrira.wrapper.events;

public enum ConversationMessageType {
  MESSAGE, RESPONSE
}
