/*
 * Outcome that the alert callbacks in WebBridge and WebSessionListener receive.
 */
package com.selrira.webappsdk.constants;

public enum WebActionType {
	NEGATIVE,
	POSITIVE
}
