/*
 * Field-less marker event; its type is the only information it carries to receivers.
 */
package com.selrira.wrapper.events;

public class StartAddUserSetPinEvent extends EventFrameworkEvent {

    public StartAddUserSetPinEvent() {
    }

    @Override
    public String toString() {
        return "StartAddUserSetPinEvent [toString()=" + super.toString() + "]";
    }

}
