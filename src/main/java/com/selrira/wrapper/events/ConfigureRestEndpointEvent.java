/*
 * Event wrapping one RestEndpointData object that is set once in the constructor and returned as
 * is by its getter.
 */
package com.selrira.wrapper.events;

public class ConfigureRestEndpointEvent extends EventFrameworkEvent {

   private RestEndpointData restEndpointData;

   public ConfigureRestEndpointEvent(RestEndpointData restEndpointData) {
      this.restEndpointData = restEndpointData;
   }

   /** Configuration details. */
   public RestEndpointData getRestEndpointData() {
      return restEndpointData;
   }

   @Override
   public String toString() {
      // toString is called on restEndpointData directly, so that field must be non-null when the
      // event is printed.
      return "ConfigureRestEndpointEvent [restEndpointData=" + restEndpointData.toString() + ", toString()=" + super.toString() + "]";
   }
}
