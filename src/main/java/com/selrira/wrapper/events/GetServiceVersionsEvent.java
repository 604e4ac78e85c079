/*
 * Request event bundling a count, a service version uuid, a list of category sets, a list of
 * communication type strings and an order type; all five are stored as passed and read through
 * getters.
 */
package com.selrira.wrapper.events;

import java.util.Set;

public class GetServiceVersionsEvent extends EventFrameworkEvent
{
    private int count;

    private java.lang.String serviceVersionUuid;

    /**
     * Each element is itself a set of category strings, so the list holds groups of categories
     * rather than single ones.
     */
    private java.util.List<Set<String>> categories;

    private java.util.List<String> communicationTypes;

    private ServiceOrderType serviceOrderType;

    /**
     * The lists are kept by reference, not copied, so later changes made by the caller are visible
     * through the getters.
     */
    public GetServiceVersionsEvent(final int count,
                                   final java.lang.String serviceVersionUuid,
                                   final java.util.List<Set<String>> categories,
                                   final java.util.List<String> communicationTypes,
                                   final ServiceOrderType serviceOrderType)
    {
        this.count = count;
        this.serviceVersionUuid = serviceVersionUuid;
        this.categories = categories;
        this.communicationTypes = communicationTypes;
        this.serviceOrderType = serviceOrderType;
    }

    public java.util.List<Set<String>> getCategories()
    {
        return this.categories;
    }

    public java.util.List<String> getCommunicationTypes()
    {
        return this.communicationTypes;
    }

    public int getCount()
    {
        return this.count;
    }

    public ServiceOrderType getServiceOrderType()
    {
        return this.serviceOrderType;
    }

    public java.lang.String getServiceVersionUuid()
    {
        return this.serviceVersionUuid;
    }

    @Override
    public java.lang.String toString()
    {
        // Prints sizes instead of contents; for example, two category sets and three types print
        // as categories=2, communicationTypes=3. Both lists and the order type must be non-null,
        // or this throws NullPointerException.
        return "GetServiceVersionsEvent [count=" + this.count + ", serviceVersionUuid=" + this.serviceVersionUuid + ", categories=" + this.categories.size() + ", communicationTypes=" + this.communicationTypes.size() + ", serviceOrderType=" + this.serviceOrderType.name()
               + ", toString()=" + super.toString() + "]";
    }
}
