/*
 * A mutable bean for one telemetry detail, holding its row id, the owning entry's identifier, and
 * a key/value pair.
 */
package com.zalnolin.fmslib.analytics.telemetry.bean;

import androidx.annotation.Keep;

/**
 * One key/value pair of a telemetry entry, linked to it by the entry's identifier.
 */
@Keep
public class FMSTelemetryDetail {
    /**
     * Boxed, so it may be null.
     */
    private Long _id;
    /**
     * Matches FMSTelemetryEntry's identifier field.
     */
    private String entryIdentifier;
    /**
     * Becomes a property name in the details object that FMSTelemetryEntry.dictionaryForJSON
     * builds, so when two details share a key only the later value is kept.
     */
    private String key;
    private String value;

    public FMSTelemetryDetail(Long _id, String entryIdentifier, String key, String value) {
        this._id = _id;
        this.entryIdentifier = entryIdentifier;
        this.key = key;
        this.value = value;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEntryIdentifier() {
        return entryIdentifier;
    }

    public void setEntryIdentifier(String entryIdentifier) {
        this.entryIdentifier = entryIdentifier;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
