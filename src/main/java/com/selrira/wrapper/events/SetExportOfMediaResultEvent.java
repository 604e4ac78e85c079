/*
 * Event with no payload; its type alone signals a media export result.
 */
package com.selrira.wrapper.events;

public class SetExportOfMediaResultEvent extends EventFrameworkEvent
{

  @Override
  public String toString()
  {
    return "SetExportOfMediaResultEvent [toString()=" + super.toString() + "]";
  }
}
