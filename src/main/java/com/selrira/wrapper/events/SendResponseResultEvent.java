package com.selrira.wrapper.events;

public class SendResponseResultEvent extends EventFrameworkEvent {
  private String responseId;

  public SendResponseResultEvent(String responseId) {
    this.responseId = responseId;
  }

  public String getResponseId() {
    return responseId;
  }

  @Override
  public String toString() {
    return "SendResponseResultEvent [responseId=" + responseId + ", toString()=" + super.toString() + "]";
  }
}
