package com.selrira.wrapper.events;

public enum UpdateStatus {
  UNKNOWN, UPDATE_AVAILABLE, UPDATE_NECESSARY
}
