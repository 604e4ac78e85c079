/*
 * Marker event holding no data; its class alone identifies it to any handler.
 */
package com.selrira.wrapper.events;

public class StartTransactionEvent extends EventFrameworkEvent {

    public StartTransactionEvent() {
    }

    @Override
    public String toString() {
        return "StartTransactionEvent [toString()=" + super.toString() + "]";
    }

}
