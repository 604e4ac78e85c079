package com.selrira.wrapper.events;

public class RequestTokenEvent extends EventFrameworkEvent {
  private String audience;

  public RequestTokenEvent(String audience) {
    this.audience = audience;
  }

  public String getAudience() {
    return audience;
  }

  @Override
  public String toString() {
    return "RequestTokenEvent [audience=" + audience + ", toString()=" + super.toString() + "]";
  }
}
