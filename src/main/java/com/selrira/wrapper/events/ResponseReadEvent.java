package com.selrira.wrapper.events;

public class ResponseReadEvent extends EventFrameworkEvent {
  private String responseId;

  public ResponseReadEvent(String responseId) {
    this.responseId = responseId;
  }

  public String getResponseId() {
    return responseId;
  }

  @Override
  public String toString() {
    return "ResponseReadEvent [responseId=" + responseId + ", toString()=" + super.toString() + "]";
  }
}
