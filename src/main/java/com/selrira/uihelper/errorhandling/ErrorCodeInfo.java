/*
 * Contract for error types that expose a code string and a description.
 */
package com.selrira.uihelper.errorhandling;

public interface ErrorCodeInfo {

    String getErrorCode();

    String getDescription();

}
