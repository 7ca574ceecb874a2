package com.zalnolin.fmslib.analytics.telemetry.bean;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One recorded telemetry event: its identifier, ISO date, item name and component, with the
 * key/value details stored against the identifier.
 */
@Keep
public class FMSTelemetryEntry {
    private String identifier;
    private String date;
    private String item;
    private String component;
    private List<FMSTelemetryDetail> details;

    public FMSTelemetryEntry(String identifier, String date, String item, String component) {
        this.identifier = identifier;
        this.date = date;
        this.item = item;
        this.component = component;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public List<FMSTelemetryDetail> getDetails() {
        return details;
    }

    public void setDetails(List<FMSTelemetryDetail> details) {
        this.details = details;
    }

    /**
     * The entry as uploaded: identifier, date, item, component and a "details" object of its
     * key/value pairs (empty when none were loaded).
     */
    public JSONObject dictionaryForJSON() throws JSONException {
        JSONObject detailDict = new JSONObject();
        if (details != null) {
            for (FMSTelemetryDetail detail : details) {
                detailDict.put(detail.getKey(), detail.getValue());
            }
        }
        JSONObject dict = new JSONObject();
        dict.put("identifier", identifier);
        dict.put("date", date);
        dict.put("item", item);
        dict.put("component", component);
        dict.put("details", detailDict);
        return dict;
    }
}
