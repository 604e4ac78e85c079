package com.selrira.wrapper.events;

public enum ConnectionState {
  CONNECTED, DISCONNECTED, REACHABLE, RESTART_ON_NOT_REACHABLE
}
