// Stand-in for the Android data transport runtime's Uploader. There is no upload backend here, so
// every batch fails as a transient error and is rescheduled with the next attempt number.
package app.dispatch;

import android.content.Context;

import app.events.EventRecord;
import app.persistence.EventSink;
import app.tasks.Transport;

import clock.ClockSource;

public class EventDispatcher {
    public final Context context;
    public final Transport transport;
    public final EventSink eventSink;
    public final RetryPolicy retryPolicy;
    public final ClockSource clock;
    public final Object metricsStore;

    public EventDispatcher(Context context, Transport transport, EventSink eventSink, RetryPolicy retryPolicy,
            ClockSource clock, Object metricsStore) {
        this.context = context;
        this.transport = transport;
        this.eventSink = eventSink;
        this.retryPolicy = retryPolicy;
        this.clock = clock;
        this.metricsStore = metricsStore;
    }

    public void dispatch(EventRecord record, int attempt) {
        retryPolicy.schedule(record, attempt + 1, false);
    }
}
