/*
 * Maps each SDK-side failure of the app to a fixed code string and a developer-facing description,
 * which the two ErrorCodeInfo getters expose. Every constant here uses a nine-digit code that
 * starts with 900011 and is numbered 001 to 010 in declaration order, so a new constant would
 * normally take the next free suffix.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with AST SDK error codes, that belongs to mPower
 */
public enum ASTErrorCode implements ErrorCodeInfo {

    //----------------- AST SDK --------------------
    ERROR_SET_DEVICE_NAME ("900011001", "When AST is ready => app receives IdleEvent => we set device name. we display this error if result is not successful"),
    ERROR_DISPLAY_GET_INFO_EVENT ("900011002", "GetInformationResultEvent was not received on App Info screen. so there is no necessary data to display screen"),
    ERROR_SET_DEVICE_NAME_DUE_GET_INFO_EVENT("900011003", "GetInformationResultEvent was not received during app was trying to set device name"),
    ERROR_EMPTY_START_LOGIN_EVENT("900011004", "Received StartLoginEvent with empty or null user list"),
    ERROR_CAMERA_IS_NOT_AVAILABLE("900011005", "App hasn't access to camera and cannot open QR screen"),
    ERROR_INVALID_QR_CODE_DATA("900011006", "Invalid QR code data. Correct userId, tenantId or activationCode was not parsed"),
    ERROR_GET_DEVICE_INFORMATION("900011007", "Cannot get device information during reactivation flow"),
    ERROR_PIN_RULE_EMPTY("900011008", "Activation PIN, Add new user PIN, Reactivation PIN screens. The regex of pin rule is empty or The string with error message Key for pin rules was not find"),
    ERROR_PIN_RULE_EMPTY_CHANGE_PIN_SCREEN("900011009", "Change PIN screen. The regex of pin rule is empty or The string with error message Key for pin rules was not find"),
    ERROR_UNEXPECTED("900011010", "App received ChatNotInitialisedEvent when login screen is not shown. Other screen is displayed during we received this event.");


    /**
     * Kept as a String, so the code keeps its exact digits and is returned verbatim rather than
     * parsed as a number.
     */
    private final String rawValue;
    private final String errorDescription;

    /**
     * Enum constructors run once per constant when the class loads, so both values stay fixed for
     * the life of the process.
     */
    ASTErrorCode(String rawValue, String errorDescription) {
        this.rawValue = rawValue;
        this.errorDescription = errorDescription;
    }

    @Override
    public String getDescription() {
        return errorDescription;
    }

    /**
     * Returns the stored code text, for example "900011005" for ERROR_CAMERA_IS_NOT_AVAILABLE.
     */
    @Override
    public String getErrorCode() {
        return rawValue;
    }
}
