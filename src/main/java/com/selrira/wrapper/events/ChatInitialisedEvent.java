/*
 * Event with no payload; toString only wraps the parent's text in the class label.
 */
package com.selrira.wrapper.events;

public class ChatInitialisedEvent extends EventFrameworkEvent {

   @Override
   public String toString() {
      return "ChatInitialisedEvent [toString()=" + super.toString() + "]";
   }
}
