/*
 * Event wrapping one Message exposed through getResponse; toString includes that message's full
 * toString output.
 */
package com.selrira.wrapper.events;

public class NewResponseEvent extends EventFrameworkEvent {

    private Message response;

    public NewResponseEvent(Message response) {
        this.response = response;
    }

    public Message getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "NewResponseEvent [response=" + response + ", toString()=" + super.toString() + "]";
    }

}
