/*
 * Three warning outcomes: restart the app, continue, or allow either.
 */
package com.selrira.ui.errorhandler.mc;

public enum WarningActions {
    APP_RESTART_REQUIRED,
    APP_CONTINUE,
    APP_RESTART_OR_CONTINUE
}
