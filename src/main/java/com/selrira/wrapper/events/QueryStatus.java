package com.selrira.wrapper.events;

public enum QueryStatus {
  DONE, RETRIABLE
}
