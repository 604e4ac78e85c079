package com.selrira.wrapper.events;

public enum UserType {
  OWN, REMOTE
}
