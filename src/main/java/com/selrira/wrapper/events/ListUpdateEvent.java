/*
 * Event wrapping one ListDetails; its getter returns the held object, and toString embeds that
 * object's own toString output.
 */
package com.selrira.wrapper.events;

public class ListUpdateEvent extends EventFrameworkEvent {

    private ListDetails listDetails;

    public ListUpdateEvent(ListDetails listDetails) {
        this.listDetails = listDetails;
    }

    public ListDetails getListDetails() {
        return listDetails;
    }

    @Override
    public String toString() {
        return "ListUpdateEvent [listDetails=" + listDetails + ", toString()=" + super.toString() + "]";
    }

}
