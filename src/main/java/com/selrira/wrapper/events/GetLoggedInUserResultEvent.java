/*
 * Answers a logged-in user request with the user's identifier, stored as given without a null
 * check and exposed through one getter.
 */
package com.selrira.wrapper.events;

public class GetLoggedInUserResultEvent extends EventFrameworkEvent {
  private UserIdentifier userIdentifier;

  public GetLoggedInUserResultEvent(UserIdentifier userIdentifier) {
    this.userIdentifier = userIdentifier;
  }

  public UserIdentifier getUserIdentifier() {
    return userIdentifier;
  }

  @Override
  public String toString() {
    return "GetLoggedInUserResultEvent [userIdentifier="
        + userIdentifier
        + ", toString()="
        + super.toString()
        + "]";
  }
}
