/*
 * A mutable holder for one telemetry item's name, which is set at construction and can be replaced
 * through setName, without checks.
 */
package com.zalnolin.fmslib.analytics.telemetry.bean;

import androidx.annotation.Keep;

/**
 * A telemetry item known by name.
 */
@Keep
public class FMSTelemetryItem {
    private String name;

    public FMSTelemetryItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
