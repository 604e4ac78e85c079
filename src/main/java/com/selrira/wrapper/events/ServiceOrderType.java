package com.selrira.wrapper.events;

public enum ServiceOrderType {
  PRIORITY, RECENTLY_USED
}
