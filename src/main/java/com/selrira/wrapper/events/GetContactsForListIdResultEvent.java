/*
 * Result event that stores a contact meta data list as given, plus a static dispatch helper
 * mapping ids 0 to 4 onto Toast and string calls.
 */
package com.selrira.wrapper.events;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

public class GetContactsForListIdResultEvent extends EventFrameworkEvent {

	/**
	 * Performs the call selected by id on the given arguments.
	 */
	public static Object dispatch(Object[] args, int id) {
		// Args are cast to fixed types per id; id 3 with {"abc", 1} returns 'b', and an unknown id
		// returns null.
		if (4 == id)
			return ((StringBuilder) args[0]).toString();
		else if (3 == id)
			return ((String) args[0]).charAt((Integer) args[1]);
		else if (2 == id)
			return ((String) args[0]).length();
		else if (1 == id) {
			((Toast) args[0]).show();
			return null;
		} else if (id == 0) {
			return Toast.makeText((Context) args[0],
					(CharSequence) args[1],
					((Integer) args[2]).intValue());
		}
		return null;
	}

	private List<ContactMetaData> contacts;

	public GetContactsForListIdResultEvent(List<ContactMetaData> contacts) {
		super();

		this.contacts = contacts;
	}

	public List<ContactMetaData> getContacts() {
		return contacts;
	}

	@Override
	public String toString() {
		// Prints the full list, not just its size.
		return "GetContactsForListIdResultEvent [contacts=" + contacts
				+ ", toString()=" + super.toString() + "]";
	}
}
