/*
 * Contract for objects that supply an identifier string on request.
 */
package com.selrira.webappsdk.nfc;

public interface IdProvider {

	String getId();

}
