/*
 * Event with no payload whose toString returns a fixed label and leaves out the parent's text.
 */
package com.selrira.wrapper.events;

public class ClearIamTokenCacheResultEvent extends EventFrameworkEvent {

   @Override
   public String toString() {
      return "ClearIamTokenCacheResultEvent +[]";
   }

}
