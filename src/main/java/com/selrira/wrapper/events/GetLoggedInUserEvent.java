/*
 * Asks who the logged-in user is; the request carries no fields of its own.
 */
package com.selrira.wrapper.events;

public class GetLoggedInUserEvent extends EventFrameworkEvent {

  @Override
  public String toString() {
    return "GetLoggedInUserEvent [toString()=" + super.toString() + "]";
  }
}
