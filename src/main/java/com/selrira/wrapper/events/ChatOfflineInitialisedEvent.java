/*
 * Event with no payload; toString only wraps the parent's text in the class label.
 */
package com.selrira.wrapper.events;

public class ChatOfflineInitialisedEvent extends EventFrameworkEvent {

   @Override
   public String toString() {
      return "ChatOfflineInitialisedEvent [toString()=" + super.toString() + "]";
   }
}
