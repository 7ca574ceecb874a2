// Stand-in for the Android data transport runtime's ClientMetrics: the drop counts per log source
// read from the store.
package app.metrics;

import java.util.List;

public final class MetricsSnapshot {
    /** LogEventDropped: how many events of a log source were dropped for one reason. */
    public static final class Dropped {
        public final DropReason reason;
        public final long count;

        public Dropped(DropReason reason, long count) {
            this.reason = reason;
            this.count = count;
        }
    }

    /** LogSourceMetrics: the drop counts of one log source. */
    public static final class LogSource {
        public final String logSource;
        public final List<Dropped> dropped;

        public LogSource(String logSource, List<Dropped> dropped) {
            this.logSource = logSource;
            this.dropped = dropped;
        }
    }

    public final List<LogSource> logSourceMetrics;
    public final String appNamespace;

    public MetricsSnapshot(List<LogSource> logSourceMetrics, String appNamespace) {
        this.logSourceMetrics = logSourceMetrics;
        this.appNamespace = appNamespace;
    }
}
