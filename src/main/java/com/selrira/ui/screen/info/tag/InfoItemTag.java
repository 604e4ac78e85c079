/*
 * Enumerates four info item kinds: help, app, legal entity and contact.
 */
package com.selrira.ui.screen.info.tag;

public enum InfoItemTag {

	HELP_INFO,
	APP_INFO,
	LEGAL_ENTITY,
	CONTACT_INFO

}
