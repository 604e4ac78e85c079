/*
 * Empty final subtype of the framework event, told apart only by its class.
 */
package app.events;

import com.selrira.wrapper.events.EventFrameworkEvent;

public final class ContactChangedEvent extends EventFrameworkEvent {
}
