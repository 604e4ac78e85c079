package com.selrira.wrapper.events;

/**
 * Both ctors pass straight to AbstractErrorEvent; the second one also passes a matched key.
 */
public class FatalErrorEvent extends AbstractErrorEvent {

	/**
	 * Ctor
	 * @param errorType Error type
	 * @param errorMsg Error message
	 * @param errorCode Error code
	 */
	public FatalErrorEvent(ErrorType errorType, String errorMsg, int errorCode) {
		super(errorType, errorMsg, errorCode);
	}

	/**
	 * Ctor
	 * @param errorType Error type
	 * @param errorMsg Error message
	 * @param errorCode Error code
	 * @param matchedKey Matched key
	 */
	public FatalErrorEvent(ErrorType errorType, String errorMsg, int errorCode, String matchedKey) {
		super(errorType, errorMsg, errorCode, matchedKey);
	}

	@Override
	public String toString() {
		return "FatalErrorEvent [toString()=" + super.toString() + "]";
	}
}
