/*
 * Pairs a StatusType, stored by AbstractStatusEvent, with a retry counter that the constructor
 * sets once and nothing here changes; toString prints the counter before the parent's text.
 */
package com.selrira.wrapper.events;

public class ChangePinResultEvent extends AbstractStatusEvent {

   private int retryCounter;

   public ChangePinResultEvent(StatusType status, int retryCounter) {
      super(status);
      this.retryCounter = retryCounter;
   }

   /** Retry counter. */
   public int getRetryCounter() {
      return retryCounter;
   }

   @Override
   public String toString() {
      return "ChangePinResultEvent [retryCounter=" + retryCounter + ", toString()=" + super.toString() + "]";
   }

}
