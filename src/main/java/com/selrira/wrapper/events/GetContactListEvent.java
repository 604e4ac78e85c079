/*
 * An event with no payload; toString adds only its class name.
 */
package com.selrira.wrapper.events;

public class GetContactListEvent extends EventFrameworkEvent {
	@Override
	public String toString() {
		return "GetContactListEvent [toString()=" + super.toString() + "]";
	}
}
