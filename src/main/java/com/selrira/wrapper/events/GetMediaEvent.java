/*
 * Requests one media item by id together with a JSON string of security data, both kept as given
 * and read through getters.
 */
package com.selrira.wrapper.events;

public class GetMediaEvent extends EventFrameworkEvent {
  private String mediaId;
  private String mediaSecurityJson;

  public GetMediaEvent(String mediaId, String mediaSecurityJson) {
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
    // The security JSON is printed in full, so it appears wherever this event is turned into text.
    return "GetMediaEvent [mediaId="
        + mediaId
        + ", mediaSecurityJson="
        + mediaSecurityJson
        + ", toString()="
        + super.toString()
        + "]";
  }
}
