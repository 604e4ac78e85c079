/*
 * Three user activation kinds: first activation, reactivation, or adding a user.
 */
package com.selrira.ui.screen.activation.model;

public enum UserActivationType {
    ACTIVATION, REACTIVATION, ADD_USER;
}
