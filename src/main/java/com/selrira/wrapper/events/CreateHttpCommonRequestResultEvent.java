package com.selrira.wrapper.events;

import java.util.Map;

/**
 * Outcome of a {@link CreateHttpCommonRequestEvent}: SUCCESS when the server answered below 400,
 * HTTP_STATUS_NOT_OK for 400 and up, else why no answer came.
 */
public class CreateHttpCommonRequestResultEvent extends EventFrameworkEvent {

  public enum Status {
    SUCCESS, SERVER_NOR_REACHABLE, TIMEOUT, REQUEST_FAILED, SSL_HANDSHAKE_FAILED, HTTP_STATUS_NOT_OK
  }

  private Status status;
  private Integer httpStatus;
  private byte[] responseBody;
  private Map<String, String> responseHeaders;

  public CreateHttpCommonRequestResultEvent(Status status, Integer httpStatus, byte[] responseBody,
      Map<String, String> responseHeaders) {
    this.status = status;
    this.httpStatus = httpStatus;
    this.responseBody = responseBody;
    this.responseHeaders = responseHeaders;
  }

  public Status getStatus() {
    return status;
  }

  public Integer getHttpStatus() {
    return httpStatus;
  }

  public byte[] getResponseBody() {
    return responseBody;
  }

  public Map<String, String> getResponseHeaders() {
    return responseHeaders;
  }

  @Override
  public String toString() {
    return "CreateHttpCommonRequestResultEvent [status=" + status + ", httpStatus=" + httpStatus
        + ", responseBody.length=" + (responseBody == null ? 0 : responseBody.length)
        + ", responseHeaders=" + responseHeaders + ", toString()=" + super.toString() + "]";
  }
}
