// Stand-in for the Android data transport runtime's WorkInitializer: the store and scheduler used to
// reschedule every stored context at start.
package app.dispatch;

import app.persistence.EventSink;

public class ClientListener {
    public final EventSink eventStore;
    public final RetryPolicy retryPolicy;

    public ClientListener(EventSink eventStore, RetryPolicy retryPolicy) {
        this.eventStore = eventStore;
        this.retryPolicy = retryPolicy;
    }
}
