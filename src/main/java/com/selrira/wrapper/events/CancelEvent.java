/*
 * Event with no payload; toString only wraps the parent's text in the class label.
 */
package com.selrira.wrapper.events;

public class CancelEvent extends EventFrameworkEvent {

   @Override
   public String toString() {
      return "CancelEvent [toString()=" + super.toString() + "]";
   }
}
