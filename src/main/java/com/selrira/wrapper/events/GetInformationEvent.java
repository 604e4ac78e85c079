/*
 * Asks for general SDK and app information; it carries no fields of its own.
 */
package com.selrira.wrapper.events;

public class GetInformationEvent extends EventFrameworkEvent {

  @Override
  public String toString() {
    return "GetInformationEvent [toString()=" + super.toString() + "]";
  }
}
