/*
 * Returns the details of a single list; the constructor does not check for null, so getList may
 * return null.
 */
package com.selrira.wrapper.events;

public class GetListDetailsForListIdResultEvent extends EventFrameworkEvent {
  private ListDetails list;

  public GetListDetailsForListIdResultEvent(ListDetails list) {
    this.list = list;
  }

  public ListDetails getList() {
    return list;
  }

  @Override
  public String toString() {
    // The list part relies on the toString of ListDetails.
    return "GetListDetailsForListIdResultEvent [list="
        + list
        + ", toString()="
        + super.toString()
        + "]";
  }
}
