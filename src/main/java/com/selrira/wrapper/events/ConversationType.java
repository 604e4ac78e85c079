package com.selrira.wrapper.events;

public enum ConversationType {
  CHAT, PERSON, UNDEFINED
}
