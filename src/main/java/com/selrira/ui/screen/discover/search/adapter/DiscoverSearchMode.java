/*
 * Distinguishes search suggestions from search results for the discover search adapter.
 */
package com.selrira.ui.screen.discover.search.adapter;

public enum DiscoverSearchMode {
    DISCOVER_SEARCH_SUGGESTION,
    DISCOVER_SEARCH_RESULT
}
