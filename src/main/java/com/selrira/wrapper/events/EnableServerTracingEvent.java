/*
 * An event with no fields; toString only prefixes its class name to the base description.
 */
package com.selrira.wrapper.events;

public class EnableServerTracingEvent extends EventFrameworkEvent {
	@Override
	public String toString() {
		return "EnableServerTracingEvent [toString()=" + super.toString()
				+ "]";
	}
}
