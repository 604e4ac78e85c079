package com.selrira.wrapper.events;

import com.selrira.wrapper.Future;
import com.selrira.wrapper.NativeInterface;

/**
 * Base of all events. Holds the native event pointer and a future that setResult resolves.
 */
public class EventFrameworkEvent {
	/**
	 * Internal framework's pointer
	 */
	private long eventPointer;
	
	/**
	 * Future resolved with the result event
	 */
	private final EventFuture future = new EventFuture();
	
	/**
	 * Flag to indicate if the future has been already provided to the user
	 */
	private boolean provided = false;
	
	@Override
	protected void finalize() throws Throwable {
		// Frees the native event on collection; the finally makes super.finalize() run even if
		// deleteEvent throws.
		try {
			NativeInterface.deleteEvent(eventPointer);
		} finally {
			super.finalize();
		}
	}
	
	public long getEventPointer() {
		return eventPointer;
	}
	
	/**
	 * Used to wait for result of an asynchronous call (if asynchronous call was requested)
	 * @return Future for an asynchronous operation (if result has to be waited for)
	 */
	public synchronized Future getFuture() {
		// Only one caller can take the future. The method is synchronized so two threads cannot
		// both pass this check.
		if(provided) {
			throw new RuntimeException("Future already provided");
		}
		
		provided = true;
		return future;
	}
	
	public void setEventPointer(long eventPointer) {
		this.eventPointer = eventPointer;
	}
	
	/**
	 * Internal usage only!
	 * @param result Event the future is resolved with
	 */
	public void setResult(EventFrameworkEvent result) {
		// Resolves the future whether or not getFuture() has handed it out yet.
		future.setEventForFuture(result);
	}
	
	@Override
	public String toString() {
		return "EventFrameworkEvent [eventPointer=" + eventPointer + "]";
	}
	
	private class EventFuture extends Future {
		void setEventForFuture(EventFrameworkEvent result) {
			resolve(result);
		}
	}
}
