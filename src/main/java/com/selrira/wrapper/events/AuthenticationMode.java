package com.selrira.wrapper.events;

public enum AuthenticationMode {
  NO, PASSWORD, BIOMETRIC
}
