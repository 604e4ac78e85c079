/*
 * Field-less event; its type alone carries meaning, and toString adds its class label.
 */
package com.selrira.wrapper.events;

public class IsChatInitialisedEvent extends EventFrameworkEvent {

    public IsChatInitialisedEvent() {
    }

    @Override
    public String toString() {
        return "IsChatInitialisedEvent [toString()=" + super.toString() + "]";
    }

}
