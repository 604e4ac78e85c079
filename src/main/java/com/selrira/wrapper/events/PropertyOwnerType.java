package com.selrira.wrapper.events;

public enum PropertyOwnerType {
  USER
}
