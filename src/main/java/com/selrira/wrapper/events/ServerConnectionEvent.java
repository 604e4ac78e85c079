package com.selrira.wrapper.events;

public class ServerConnectionEvent extends EventFrameworkEvent {
  private ConnectionState connectionState;

  public ServerConnectionEvent(ConnectionState connectionState) {
    this.connectionState = connectionState;
  }

  public ConnectionState getConnectionState() {
    return connectionState;
  }

  @Override
  public String toString() {
    return "ServerConnectionEvent [connectionState=" + connectionState + ", toString()=" + super.toString() + "]";
  }
}
