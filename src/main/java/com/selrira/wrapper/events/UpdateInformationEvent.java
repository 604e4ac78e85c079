/*
 * Status event that adds update details: two URL strings, an UpdateType, a digest byte array and
 * an expiry count in seconds. The status goes to AbstractStatusEvent first, because Java requires
 * the super call before any field is set.
 */
package com.selrira.wrapper.events;

public class UpdateInformationEvent extends AbstractStatusEvent {

    private String updateUrl;
    private String infoUrl;
    private UpdateType updateType;
    /**
     * Held by reference, not copied; toString reports only its length, 0 for null.
     */
    private byte[] updateDigest;
    /**
     * Stored as given; nothing here rejects zero or negative counts.
     */
    private int expiresInSeconds;

    public UpdateInformationEvent(StatusType statusType, String updateUrl, String infoUrl, UpdateType updateType,
      byte[] updateDigest, int expiresInSeconds) {
        super(statusType);
        this.updateUrl = updateUrl;
        this.infoUrl = infoUrl;
        this.updateType = updateType;
        this.updateDigest = updateDigest;
        this.expiresInSeconds = expiresInSeconds;
    }

    public int getExpiresInSeconds() {
        return expiresInSeconds;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public byte[] getUpdateDigest() {
        return updateDigest;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public String toString() {
        return "UpdateInformationEvent [updateUrl=" + updateUrl + ", infoUrl=" + infoUrl + ", updateType="
          + updateType + ", updateDigest.length=" + (updateDigest != null
          ? updateDigest.length
          : 0) + ", expiresInSeconds=" + expiresInSeconds + ", toString()=" + super.toString() + "]";
    }

}
