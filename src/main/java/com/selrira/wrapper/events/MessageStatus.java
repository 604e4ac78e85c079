package com.selrira.wrapper.events;

public enum MessageStatus {
  NOT_SENT, SENT, RECEIVED, READ
}
