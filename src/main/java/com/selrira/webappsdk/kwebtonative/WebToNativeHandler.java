/*
 * Base handler whose handle method passes each command map straight to onMessage, which does
 * nothing unless overridden.
 */
package com.selrira.webappsdk.kwebtonative;

import java.util.Map;

public abstract class WebToNativeHandler {
	public void handle(Map<Object, ? extends Object> command) {
		onMessage(command);
	}

	public void onMessage(Map<Object, ? extends Object> payload) {
	}
}
