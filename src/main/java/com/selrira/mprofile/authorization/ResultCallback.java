package com.selrira.mprofile.authorization;

/**
 * Callback that receives a {@link ProfileUpdateResult}.
 *
 * @see ProfileUpdateResult
 */
public interface ResultCallback
{
    /**
     * @param result result of the operation.
     */
    void onResult(ProfileUpdateResult result);
}
