package com.selrira.wrapper.events;

public enum SmartScreenContentType {
  EXPANDED, UNEXPANDED
}
