package com.selrira.wrapper.events;

public enum Encryption {
  ENCRYPTED, UNENCRYPTED
}
