/*
 * A mutable bean holding a telemetry component's name; @Keep stops code shrinking from removing
 * it.
 */
package com.zalnolin.fmslib.analytics.telemetry.bean;

import androidx.annotation.Keep;

/**
 * A telemetry component known by name.
 */
@Keep
public class FMSTelemetryComponent {
    private String name;

    public FMSTelemetryComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
