/*
 * Reports the outcome of an access token request as a status, held by the superclass, plus a token
 * identifier, both fixed at construction and read through getters.
 */
package com.selrira.wrapper.events;

public class GetIamAccessTokenResultEvent extends AbstractStatusEvent {
  private String accessTokenIdentifier;

  public GetIamAccessTokenResultEvent(StatusType status, String accessTokenIdentifier) {
    super(status);
    this.accessTokenIdentifier = accessTokenIdentifier;
  }

  public String getAccessTokenIdentifier() {
    return accessTokenIdentifier;
  }

  @Override
  public String toString() {
    return "GetIamAccessTokenResultEvent [accessTokenIdentifier="
        + accessTokenIdentifier
        + super.toString()
        + "]";
  }
}
