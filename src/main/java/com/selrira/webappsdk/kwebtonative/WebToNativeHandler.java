package com.selrira.webappsdk.kwebtonative;

import java.util.Map;

public abstract class WebToNativeHandler {
	public abstract void handle(Map<Object, ? extends Object> command);
}
