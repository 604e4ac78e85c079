/*
 * Holds process-wide static state for one event: a pending flag and an event reference, each set
 * and read through its own static accessor. Setting one leaves the other unchanged.
 */
package app.events;

import android.graphics.Color;

import com.selrira.wrapper.events.EventFrameworkEvent;

/**
 * Global state for the current event
 */
public final class EventState {
    /**
     * Every field is static, so this instance carries no state of its own.
     */
    public static final EventState INSTANCE = new EventState();

    private static boolean pending;
    private static final int PRIMARY_COLOR = Color.parseColor("#0168B1");
    private static EventFrameworkEvent event;

    private EventState() {}

    public static boolean isPending() {
        return pending;
    }

    public static EventFrameworkEvent getEvent() {
        return event;
    }

    public static void setPending(boolean pending) {
        EventState.pending = pending;
    }

    public static void setEvent(EventFrameworkEvent event) {
        EventState.event = event;
    }
}
