// Stand-in for the Android data transport runtime's ClientMetrics.Builder.
package app.messaging;

import app.metrics.MetricsSnapshot;

import java.util.List;

public final class MetricsBuilder {
    public Object window;
    public List logSourceMetrics;
    public Object globalMetrics;
    public String appNamespace;

    public MetricsSnapshot build() {
        return new MetricsSnapshot(logSourceMetrics, appNamespace);
    }
}
