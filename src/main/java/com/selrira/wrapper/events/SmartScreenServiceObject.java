/*
 * Describes one service, in one of two forms chosen by the constructor. The one-argument form
 * holds only the UUID and marks the content UNEXPANDED, leaving every other field null. The full
 * form fills every field and marks it EXPANDED. The content type has no getter and shows only in
 * toString, so callers cannot ask an instance which form it is except by checking fields for null.
 */
package com.selrira.wrapper.events;

public class SmartScreenServiceObject {

    private String serviceUuid;
    /**
     * Set only by the constructors, to UNEXPANDED or EXPANDED, and never changed afterwards.
     */
    private SmartScreenContentType contentType;
    private String localizedTitle;
    private String localizedDescription;
    private String type;
    private String behaviour;
    private String launchInstructionsJson;
    private String logoIdentifier;
    private String bannerIdentifier;
    private String spotlightIdentifier;

    /**
     * Builds a placeholder with just the UUID; every getter except getServiceUuid returns null for
     * it.
     */
    public SmartScreenServiceObject(String serviceUuid) {
        this.serviceUuid = serviceUuid;
        this.contentType = SmartScreenContentType.UNEXPANDED;
    }

    public SmartScreenServiceObject(String serviceUuid, String localizedTitle, String localizedDescription,
      String type, String behaviour, String launchInstructionsJson, String logoIdentifier, String bannerIdentifier,
      String spotlightIdentifier) {
        this.serviceUuid = serviceUuid;
        this.contentType = SmartScreenContentType.EXPANDED;
        this.localizedTitle = localizedTitle;
        this.localizedDescription = localizedDescription;
        this.type = type;
        this.behaviour = behaviour;
        this.launchInstructionsJson = launchInstructionsJson;
        this.logoIdentifier = logoIdentifier;
        this.bannerIdentifier = bannerIdentifier;
        this.spotlightIdentifier = spotlightIdentifier;
    }

    public String getBannerIdentifier() {
        return bannerIdentifier;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public String getLaunchInstructionsJson() {
        return launchInstructionsJson;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public String getLogoIdentifier() {
        return logoIdentifier;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getSpotlightIdentifier() {
        return spotlightIdentifier;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SmartScreenServiceObject [serviceUuid=" + serviceUuid + ", contentType=" + contentType
          + ", localizedTitle=" + localizedTitle + ", localizedDescription=" + localizedDescription + ", type=" + type
          + ", behaviour=" + behaviour + ", launchInstructionsJson.size=" + (launchInstructionsJson != null
          ? launchInstructionsJson.length()
          : 0)
          + ", logoIdentifier=" + logoIdentifier + ", bannerIdentifier=" + bannerIdentifier
          + ", spotlightIdentifier=" + spotlightIdentifier + ", toString()=" + super.toString() + "]";
    }

}
