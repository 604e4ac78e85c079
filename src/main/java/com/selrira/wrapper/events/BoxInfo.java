package com.selrira.wrapper.events;

public enum BoxInfo {
  INBOX, OUTBOX
}
