/*
 * Requests the details of one list, identified by an ecoId together with a listId, both stored
 * once and read through getters with no null checks.
 */
package com.selrira.wrapper.events;

public class GetListDetailsForListIdEvent extends EventFrameworkEvent {
  private String ecoId;
  private String listId;

  public GetListDetailsForListIdEvent(String ecoId, String listId) {
    this.ecoId = ecoId;
    this.listId = listId;
  }

  public String getEcoId() {
    return ecoId;
  }

  public String getListId() {
    return listId;
  }

  @Override
  public String toString() {
    return "GetListDetailsForListIdEvent [ecoId="
        + ecoId
        + ", listId="
        + listId
        + ", toString()="
        + super.toString()
        + "]";
  }
}
