/*
 * Carries two strings, a media ID and a security JSON string, as one event, both fixed at
 * construction.
 */
package com.selrira.wrapper.events;

public class UploadMediaResultEvent extends EventFrameworkEvent {

    private String mediaId;
    private String mediaSecurityJson;

    public UploadMediaResultEvent(String mediaId, String mediaSecurityJson) {
        this.mediaId = mediaId;
        this.mediaSecurityJson = mediaSecurityJson;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaSecurityJson() {
        return mediaSecurityJson;
    }

    @Override
    public String toString() {
        // Prints the security JSON in full rather than as a length, so its whole content reaches
        // any log.
        return "UploadMediaResultEvent [mediaId=" + mediaId + ", mediaSecurityJson=" + mediaSecurityJson
          + ", toString()=" + super.toString() + "]";
    }

}
