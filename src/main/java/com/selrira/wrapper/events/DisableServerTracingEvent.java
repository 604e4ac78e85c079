/*
 * An event with no fields; toString wraps the base EventFrameworkEvent description.
 */
package com.selrira.wrapper.events;

public class DisableServerTracingEvent extends EventFrameworkEvent {
	@Override
	public String toString() {
		return "DisableServerTracingEvent [toString()=" + super.toString()
				+ "]";
	}
}
