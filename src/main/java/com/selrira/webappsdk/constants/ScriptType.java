/*
 * Holds JavaScript call prefixes: two methods on window.Selrira.sdk and one javascript: URL form,
 * each returned unchanged by getValue.
 */
package com.selrira.webappsdk.constants;

public enum ScriptType {
	SCRIPT_WINDOW_SELRIRA_SDK_EMIT("window.Selrira.sdk.emit"),
	SCRIPT_WINDOW_SELRIRA_SDK_TRIGGER("window.Selrira.sdk.trigger"),
	SCRIPT_JAVA_SCRIPT_TRIGGER("javascript:KWebToNative.trigger");

	private final String value;

	ScriptType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
