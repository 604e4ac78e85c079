/*
 * Field-less event signalling a response read result; its only data is whatever
 * EventFrameworkEvent holds.
 */
package com.selrira.wrapper.events;

/**
 * 'ResponseReadResultEvent'-event.
 */

public class ResponseReadResultEvent extends EventFrameworkEvent {

    public ResponseReadResultEvent() {
        super();
    }

    @Override
    public String toString() {
        return "ResponseReadResultEvent [toString()=" + super.toString() + "]";
    }

}
