/*
 * Serves both the event dispatcher and a delegating scheduler, with field meanings set by the
 * constructor used. As a database task, it increments the retry counts of a batch of stored
 * events. It then records and deletes those that reached 16 attempts, and queues the given event
 * for a later time. As a future factory, it wraps a Runnable or a Callable together with the
 * resolver and schedules it on the executor's underlying scheduler.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.events.EventRecord;
import app.futures.Resolver;
import app.metrics.DropReason;
import app.persistence.EventQueueTask;
import app.persistence.EventStore;
import app.scheduling.DelegatingScheduledExecutor;
import app.scheduling.FutureFactory;
import app.scheduling.ScheduledCallable;
import app.scheduling.ScheduledRunnable;
import app.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Either bumps the attempt counts of a batch of events, or schedules deferred work on a delegating
 * executor, depending on {@code kind}.
 */
public final class RetryEventsTask implements Task, FutureFactory {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final Object extra;
    public final long delay;

    /**
     * Supplies what runDatabaseTask reads: items are the events to bump, extra is the event to
     * queue, and delay is added to the dispatcher clock time.
     */
    public RetryEventsTask(EventDispatcher eventDispatcher, Iterable iterable, EventRecord eventRecord, final long delay) {
        this.kind = 0;
        this.owner = eventDispatcher;
        this.items = iterable;
        this.extra = eventRecord;
        this.delay = delay;
    }

    @Override
    public Object runDatabaseTask() {
        final EventDispatcher eventDispatcher = (EventDispatcher) this.owner;
        final EventStore eventStore = (EventStore) eventDispatcher.eventSink;
        eventStore.getClass();
        final Iterable iterable = (Iterable) this.items;
        // An empty batch skips the update and the cleanup, but the event in extra is still queued
        // below.
        if (iterable.iterator().hasNext()) {
            // toIdList turns the batch into the id list of the IN clause.
            final String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventStore.toIdList(iterable);
            final SQLiteDatabase database = eventStore.getDatabase();
            database.beginTransaction();
            try {
                database.compileStatement(str).execute();

                // After the increment, events with 16 or more attempts are counted per transport
                // and recorded as MAX_RETRIES_REACHED; a batch event at 15 attempts reaches 16 and
                // is dropped here.
                final Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        final int count = rawQuery.getInt(0);
                        final String string = rawQuery.getString(1);
                        eventStore.recordLogEventDropped(count, DropReason.MAX_RETRIES_REACHED, string);
                    }
                } finally {
                    rawQuery.close();
                }
                // Deletion follows the count in the same transaction, so the recorded counts match
                // the removed rows.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // Runs in its own transaction after the first one ends; with a clock time of 5,000 and a
        // delay of 30,000, the event is queued for 35,000.
        eventStore.runInTransaction(new EventQueueTask(eventDispatcher.clock.getTime() + this.delay, ((EventRecord) this.extra)));
        return null;
    }

    @Override
    public ScheduledFuture schedule(final Resolver resolver) {
        switch (this.kind) {
            case 1: {
                final DelegatingScheduledExecutor executor = (DelegatingScheduledExecutor) this.owner;
                // Kind 1 wraps items as a Runnable and other kinds wrap it as a Callable; both
                // pass the resolver on and return the scheduler's future.
                final ScheduledRunnable task = new ScheduledRunnable(executor, (Runnable) this.items, resolver, 1);
                final long delay = this.delay;
                final TimeUnit timeUnit = (TimeUnit) this.extra;
                return executor.scheduler.schedule(task, delay, timeUnit);
            }
            default: {
                final DelegatingScheduledExecutor executor = (DelegatingScheduledExecutor) this.owner;
                final ScheduledCallable task = new ScheduledCallable(executor, (Callable) this.items, resolver);
                final long delay = this.delay;
                final TimeUnit timeUnit = (TimeUnit) this.extra;
                return executor.scheduler.schedule(task, delay, timeUnit);
            }
        }
    }

    /**
     * Supplies what the future factory reads: items holds the work and extra holds the TimeUnit
     * for delay.
     */
    public RetryEventsTask(DelegatingScheduledExecutor executor, Object work, long delay, TimeUnit unit, int kind) {
        this.kind = kind;
        this.owner = executor;
        this.items = work;
        this.delay = delay;
        this.extra = unit;
    }
}
