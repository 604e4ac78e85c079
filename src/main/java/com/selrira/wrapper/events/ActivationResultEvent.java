/*
 * Wraps a StatusType in its own event type; all state lives in AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

public class ActivationResultEvent extends AbstractStatusEvent {

   public ActivationResultEvent(StatusType statusType) {
      super(statusType);
   }

   @Override
   public String toString() {
      return "ActivationResultEvent [toString()=" + super.toString() + "]";
   }
}
