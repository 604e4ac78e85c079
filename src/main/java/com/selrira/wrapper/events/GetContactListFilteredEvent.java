package com.selrira.wrapper.events;

import java.util.BitSet;

public class GetContactListFilteredEvent extends EventFrameworkEvent {
	/**
	 * Kept by reference, so changes made to the BitSet after construction show through
	 * getQueryParameter().
	 */
	private BitSet queryParameter;

	/**
	 * Sole ctor
	 * @param queryParameter To be used within query request
	 */
	public GetContactListFilteredEvent(BitSet queryParameter) {
		this.queryParameter = queryParameter;
	}
	
	/**
	 * Getter
	 * @return Query to be used
	 */
	public BitSet getQueryParameter() {
		return queryParameter;
	}
	
	@Override
	public String toString() {
		return "GetContactListFilteredEvent [queryParameter=" + queryParameter
				+ ", toString()=" + super.toString() + "]";
	}
}
