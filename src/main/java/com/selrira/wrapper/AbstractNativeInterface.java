/*
 * Stores one static EventListener and wires event futures so that each result goes back to native
 * code under the pointer of the event that asked for it.
 */
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetInformationResultEvent;

/**
 * Holds the registered event listener and the callbacks that attach result handlers to events.
 */
public class AbstractNativeInterface {

    /**
     * Shared by all callers and null until setEventHandler runs; SendEventCallback.callback called
     * before that throws NullPointerException.
     */
    private static EventListener eventHandler = null;

    public static void setEventHandler(EventListener eH) {
        eventHandler = eH;
    }

    public static class SendEventCallback {

        public static void callback(EventFrameworkEvent event) {
            // The result handler is attached before the listener sees the event, keyed by this
            // event's own pointer.
            event.getFuture().then(new PointerResultHandler(event.getEventPointer()));
            eventHandler.onEvent(event);
        }

    }

    public static class SetResultCallback {

        public static void callback(EventFrameworkEvent requestEvent, EventFrameworkEvent result) {
            // Keyed by the request's pointer, not the result's, so the reply is tied to the
            // original request.
            result.getFuture().then(new PointerResultHandler(requestEvent.getEventPointer()));
            requestEvent.setResult(result);
        }

    }

    private static class PointerResultHandler implements EventResultHandler {


        private long eventPointer;

        public PointerResultHandler(long eventPointer) {
            this.eventPointer = eventPointer;
        }

        @Override
        public void handle(EventFrameworkEvent result) {
            // Pointer and result travel together as one argument array to operation 0.
            GetInformationResultEvent.setNativeResult(new Object[] {eventPointer, result}, 0);
        }

    }

}
