/*
 * Wraps a StatusType in its own event type; all state lives in AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

public class AddUserResultEvent extends AbstractStatusEvent {

   public AddUserResultEvent(StatusType statusType) {
      super(statusType);
   }

   @Override
   public String toString() {
      return "AddUserResultEvent [toString()=" + super.toString() + "]";
   }
}
