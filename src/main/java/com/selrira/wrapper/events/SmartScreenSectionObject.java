/*
 * Groups a list of SmartScreenServiceObject entries under a section UUID, a title and a layout
 * string; it is a plain value holder, not an event, and hands out the list by reference.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class SmartScreenSectionObject {

    private String sectionUuid;
    private String localizedTitle;
    private String layout;
    private List<SmartScreenServiceObject> services;  // list of ServiceObject

    public SmartScreenSectionObject(String sectionUuid, String localizedTitle, String layout,
      List<SmartScreenServiceObject> services) {
        this.sectionUuid = sectionUuid;
        this.localizedTitle = localizedTitle;
        this.layout = layout;
        this.services = services;
    }

    public String getLayout() {
        return layout;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public String getSectionUuid() {
        return sectionUuid;
    }

    public List<SmartScreenServiceObject> getServices() {
        return services;
    }

    @Override
    public String toString() {
        // Calls services.size(), so a section built with a null list throws NullPointerException
        // here; the super.toString output follows the size with no separator.
        return "SmartScreenSectionObject [sectionUuid=" + sectionUuid + ", localizedTitle=" + localizedTitle
          + ", layout=" + layout + ", services.size=" + services.size() + super.toString() + "]";
    }

}
