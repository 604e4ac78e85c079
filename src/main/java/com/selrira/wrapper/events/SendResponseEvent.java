/*
 * Event carrying a Message meant as a response; the reference is stored as given, and toString
 * relies on the Message's own string form.
 */
package com.selrira.wrapper.events;

/**
 * 'SendResponse'-event
 */

public class SendResponseEvent extends EventFrameworkEvent {

    private Message response;

    public SendResponseEvent(Message response) {
        super();
        this.response = response;
    }
    
    

    public Message getResponse() {
        return response;
    }



    @Override
    public String toString() {
        return "SendResponseEvent [response=" + response + ", toString()=" + super.toString() + "]";
    }

}
