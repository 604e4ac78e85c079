/*
 * Request event for a free-text search, holding the search string and a localisation string;
 * neither is validated, trimmed or defaulted, so an empty or null search passes through unchanged.
 */
package com.selrira.wrapper.events;

public class GetServiceProviderVersionsByFreeTextSearchEvent extends EventFrameworkEvent
{
    private java.lang.String localisation;

    private java.lang.String search;

    public GetServiceProviderVersionsByFreeTextSearchEvent(final java.lang.String localisation,
                                                           final java.lang.String search)
    {
        this.localisation = localisation;
        this.search = search;
    }

    public java.lang.String getLocalisation()
    {
        return this.localisation;
    }

    public java.lang.String getSearch()
    {
        return this.search;
    }

    @Override
    public java.lang.String toString()
    {
        // Both strings are printed verbatim, so a long search term makes the log line longer.
        return "GetServiceProviderVersionsByFreeTextSearchEvent [localisation=" + this.localisation + ", search=" + this.search + ", toString()=" + super.toString() + "]";
    }
}
