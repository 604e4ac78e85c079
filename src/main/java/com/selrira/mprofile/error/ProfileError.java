/*
 * Enumerates the profile module's errors, each pairing a fixed string error code with a readable
 * description exposed through the ErrorCodeInfo getters.
 */
package com.selrira.mprofile.error;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

public enum ProfileError implements ErrorCodeInfo
{
    /**
     * Codes are strings, not numbers, so they keep their exact digits. They run from 9110001 to
     * 9110012 in declaration order with no repeats, and a new constant should keep its code
     * unique.
     */
    ERROR_GET_ACCESS_TOKEN("9110001", "Raised when app can not get the access_token from examplecorp."),
    ERROR_UPDATE_PHONE_NUMBER("9110002", "Raised when update phone number request fails."),
    ERROR_UPDATE_PHONE_NUMBER_VERIFY("9110003", "Raised when update phone number verify request fails."),
    ERROR_GET_USER_PROFILE("9110004", "Raised when userprofile request fails."),
    ERROR_GET_USER_PROFILE_PHOTO("9110005", "Raised when userprofile photo request fails."),
    ERROR_DELETE_USER_PROFILE_PHOTO("9110006", "Raised when delete userprofile photo request fails."),
    ERROR_CHANGE_USER_PROFILE_PHOTO("9110007", "Raised when change userprofile photo request fails."),
    ERROR_CHANGE_PASSWORD("9110008", "Raised when change password request fails."),
    ERROR_CHANGE_EMAIL("9110009", "Raised when change email request fails."),
    ERROR_GET_AUTHORIZATION_CODE("9110010", "Raised when app can not get the authorization code" ),
    ERROR_CHANGE_EMAIL_VERIFY("9110011", "Raised when change email verify request fails."),
    ERROR_UPDATE_EMAIL_VERIFY("9110012", "Raised when update email verify request fails.");

    private final String errorCode;
    private final String description;

    /**
     * Stores both values unchanged, and the getters below return them as given.
     */
    ProfileError(String errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
