// Stand-in for the Android data transport runtime's WorkScheduler: schedules the next upload attempt
// of a transport context; force replaces an attempt already pending (the two-argument form never does).
package app.dispatch;

import app.events.EventRecord;

public interface RetryPolicy {
    void schedule(EventRecord record, int attempt, boolean force);

    default void schedule(EventRecord record, int attempt) {
        schedule(record, attempt, false);
    }
}
