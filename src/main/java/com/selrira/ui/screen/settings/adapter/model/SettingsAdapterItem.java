/*
 * Empty marker interface for the settings adapter's item types.
 */
package com.selrira.ui.screen.settings.adapter.model;

public interface SettingsAdapterItem {}
