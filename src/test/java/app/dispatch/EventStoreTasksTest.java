/*
 * Runs the dispatcher's database tasks directly against an EventStore kept in Robolectric's
 * SQLite. The helpers insert rows straight into the tables, so each test sets up exactly the
 * contexts, events and attempt counts it needs. The tests then read the results back with SQL.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.EventRecord;
import app.tasks.BackgroundTask;
import app.tasks.EventScheduler;
import app.persistence.EventStore;
import clock.ClockSource;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTasksTest {
    /**
     * Every inserted context uses this record's backend name and priority, so the tasks under test
     * find that context for this record.
     */
    private final EventRecord record = new EventRecord("cct", 0);
    private EventStore store;
    private EventDispatcher dispatcher;

    @Before
    public void setUp() {
        store = new EventStore(RuntimeEnvironment.getApplication(), null, new ClockSource(1), new EventStore.Config(0L));
        // The single store is passed in both store positions of the dispatcher.
        dispatcher = new EventDispatcher(RuntimeEnvironment.getApplication(), store, store, null, new ClockSource(1), null);
    }

    /**
     * Returns the new row id, which links the events to this context.
     */
    private long insertContext() {
        ContentValues values = new ContentValues();
        values.put("backend_name", record.backendName);
        values.put("priority", record.priority);
        return store.getDatabase().insert("transport_contexts", null, values);
    }

    /**
     * Only the context and the attempt count vary; every other column gets a fixed minimal value.
     */
    private long insertEvent(long contextId, int attempts) {
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("transport_name", "log1");
        values.put("timestamp_ms", 1L);
        values.put("uptime_ms", 1L);
        values.put("payload", new byte[] {1});
        values.put("num_attempts", attempts);
        return store.getDatabase().insert("events", null, values);
    }

    /**
     * Fails the test when the query returns no row, and closes the cursor on every path.
     */
    private long queryLong(String sql, String... args) {
        Cursor cursor = store.getDatabase().rawQuery(sql, args);
        try {
            assertTrue(cursor.moveToNext());
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void failedBatchCountsAnAttemptDropsEventsAtSixteenAndSetsTheNextCall() {
        long contextId = insertContext();
        // With 15 attempts already made, one more failed batch brings this event to 16, which
        // drops it; the fresh event goes from 0 to 1.
        long worn = insertEvent(contextId, 15);
        long fresh = insertEvent(contextId, 0);
        // The time is taken before the task runs, so the lower bound on the next call holds
        // however long the task takes.
        long before = System.currentTimeMillis();

        new RetryEventsTask(dispatcher,
                Arrays.asList(new EventStore.StoredEvent(worn, record), new EventStore.StoredEvent(fresh, record)),
                record, 30000L).runDatabaseTask();

        // A count of 0 means the worn event's row was deleted.
        assertEquals(0L, queryLong("SELECT COUNT(*) FROM events WHERE _id = ?", Long.toString(worn)));
        assertEquals(1L, queryLong("SELECT num_attempts FROM events WHERE _id = ?", Long.toString(fresh)));
        // the dropped event is counted under MAX_RETRIES_REACHED (code 4) for its log source
        assertEquals(1L, queryLong("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = 4", "log1"));
        assertTrue(queryLong("SELECT next_request_ms FROM transport_contexts WHERE _id = ?", Long.toString(contextId)) >= before + 30000L);
    }

    @Test
    public void pendingEventsAreFoundOnlyForAStoredContextWithEvents() {
        // Kind 0 answers whether events are pending, and with no context row stored the answer is
        // false.
        assertFalse((Boolean) new EventQueryTask(dispatcher, record, 0).runDatabaseTask());
        long contextId = insertContext();
        // A stored context with no events is still false.
        assertFalse((Boolean) new EventQueryTask(dispatcher, record, 0).runDatabaseTask());
        long id = insertEvent(contextId, 0);

        assertTrue((Boolean) new EventQueryTask(dispatcher, record, 0).runDatabaseTask());
        // Kind 1 returns the pending batch itself, which here holds the one inserted event.
        Iterable batch = (Iterable) new EventQueryTask(dispatcher, record, 1).runDatabaseTask();
        assertEquals(id, ((EventStore.StoredEvent) batch.iterator().next()).id);
    }

    @Test
    public void schedulingForAnUnregisteredBackendTellsTheCaller() {
        List<Exception> outcome = new ArrayList<>();
        // The backend lookup returns null for every name, so scheduling fails, and the failure
        // reaches the callback as an IllegalArgumentException.
        new BackgroundTask(new EventScheduler(name -> null, store, null, null), record, outcome::add, null).run();
        assertTrue(outcome.get(0) instanceof IllegalArgumentException);
    }
}
