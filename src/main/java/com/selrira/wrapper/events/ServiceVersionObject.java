package com.selrira.wrapper.events;

import java.util.Set;

/**
 * Object containing information about a service version.
 */
public class ServiceVersionObject {

    private String serviceProviderUuid;
    private String category;
    private String serviceProviderVersion;
    private String name;
    /**
     * Only priority is a float. serviceVersionVersion and usage are ints, so priority prints with
     * a decimal point, e.g. 1.0, and they do not.
     */
    private float priority;
    private String serviceVersionUuid;
    private int serviceVersionVersion;
    private String type;
    private String json;
    private int usage;
    private String communicationType;
    /**
     * Held by reference, and toString reads tags.size(), so tags must be non-null before printing.
     */
    private Set<String> tags;
    private String conversationId;

    /**
     * Thirteen positional arguments, many of them strings, so order mistakes compile silently. The
     * order matches the field declarations.
     */
    public ServiceVersionObject(String serviceProviderUuid, String category, String serviceProviderVersion, String name, float priority,
            String serviceVersionUuid, int serviceVersionVersion, String type, String json, int usage, String communicationType, Set<String> tags,
            String conversationId) {
        // There are no setters, so the object is fixed once built, apart from the shared tags set.
        super();
        this.serviceProviderUuid = serviceProviderUuid;
        this.category = category;
        this.serviceProviderVersion = serviceProviderVersion;
        this.name = name;
        this.priority = priority;
        this.serviceVersionUuid = serviceVersionUuid;
        this.serviceVersionVersion = serviceVersionVersion;
        this.type = type;
        this.json = json;
        this.usage = usage;
        this.communicationType = communicationType;
        this.tags = tags;
        this.conversationId = conversationId;
    }

    /**
     * The Category of the service.
     */
    public String getCategory() {
        return category;
    }

    /**
     * The communication type of the service.
     */
    public String getCommunicationType() {
        return communicationType;
    }

    /**
     * Conversation ID
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * Returns a JSON with additional service data.
     */
    public String getJson() {
        return json;
    }

    /**
     * The Name of the service.
     */
    public String getName() {
        return name;
    }

    /**
     * The Priority of the service.
     */
    public float getPriority() {
        return priority;
    }

    /**
     * The ID of the service provider which this version belongs to.
     */
    public String getServiceProviderUuid() {
        return serviceProviderUuid;
    }

    /**
     * The Version of the service provider which this version belongs to.
     */
    public String getServiceProviderVersion() {
        return serviceProviderVersion;
    }

    /**
     * ID of this current service version
     */
    public String getServiceVersionUuid() {
        return serviceVersionUuid;
    }

    /**
     * Version of this current service version
     */
    public int getServiceVersionVersion() {
        return serviceVersionVersion;
    }

    /**
     * Tags for this service version.
     */
    public Set<String> getTags() {
        return tags;
    }

    /**
     * The type of this service.
     */
    public String getType() {
        return type;
    }

    /**
     * The usage of this service version.
     */
    public int getUsage() {
        return usage;
    }

    @Override
    public String toString() {
        // Prints only the count of tags, not their values, while json and all other fields appear
        // in full.
        return "ServiceVersionObject [serviceProviderUuid=" + serviceProviderUuid + ", category=" + category + ", serviceProviderVersion="
                + serviceProviderVersion + ", name=" + name + ", priority=" + priority + ", serviceVersionUuid=" + serviceVersionUuid
                + ", serviceVersionVersion=" + serviceVersionVersion + ", type=" + type + ", json=" + json + ", usage=" + usage
                + ", communicationType=" + communicationType + ", tags=" + tags.size() + ", conversationId=" + conversationId + ", toString()="
                + super.toString() + "]";
    }

}
