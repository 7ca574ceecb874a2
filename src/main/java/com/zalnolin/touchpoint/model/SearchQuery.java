package com.zalnolin.touchpoint.model;

/**
 * The text the user typed into the library search.
 */
public final class SearchQuery {
    public final String text;

    public SearchQuery(String text) {
        this.text = text;
    }
}
