// Stand-in for the Android data transport runtime's SQLiteEventStore (the runtime is not served as a
// jar here): an SQLite store of events waiting for upload, of their transport contexts and of the
// counts of events dropped.
package app.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import app.events.EventRecord;
import app.metrics.DropReason;
import app.tasks.Task;
import app.tasks.Transport;
import app.tasks.TransportException;
import app.transport.TransportEvent;

import clock.ClockSource;

public class EventStore extends SQLiteOpenHelper implements Transport, EventSink {
    /** A step run on a cursor or a database, as the store's callers hand them in. */
    public interface Function<T, U> {
        U apply(T input);
    }

    public static final class Config {
        /** Stored events older than this many milliseconds are removed by the clean-up. */
        public final long eventCleanUpAge;

        public Config(long eventCleanUpAge) {
            this.eventCleanUpAge = eventCleanUpAge;
        }
    }

    /** An event row as read back for upload. */
    public static final class StoredEvent {
        public final long id;
        public final EventRecord context;

        public StoredEvent(long id, EventRecord context) {
            this.id = id;
            this.context = context;
        }
    }

    public final ClockSource clock;
    public final Config config;

    public EventStore(Context context, String name, ClockSource clock, Config config) {
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        ContentValues state = new ContentValues();
        state.put("last_metrics_upload_ms", clock.getTime());
        db.insert("global_log_event_state", null, state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Runs fn on the cursor and closes the cursor whatever fn does. */
    public static Object withCursor(Cursor cursor, Function fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Runs fn on the database inside one transaction. */
    public Object runInTransaction(Function fn) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = fn.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Object execute(Task task) {
        SQLiteDatabase db;
        try {
            db = getDatabase();
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            throw new TransportException("Error obtaining the database lock", e);
        }
        try {
            Object result = task.runDatabaseTask();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the event under its transport context, adding the context when it is new. */
    @Override
    public void persist(EventRecord record, TransportEvent event) {
        SQLiteDatabase db = getDatabase();
        Long contextId = getTransportContextId(db, record);
        if (contextId == null) {
            ContentValues context = new ContentValues();
            context.put("backend_name", record.backendName);
            context.put("priority", record.priority);
            contextId = db.insert("transport_contexts", null, context);
        }
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("transport_name", event.name);
        values.put("timestamp_ms", clock.getTime());
        values.put("uptime_ms", SystemClock.elapsedRealtime());
        values.put("payload", event.payload);
        db.insert("events", null, values);
    }

    /** Adds count to the dropped events of logSource for that reason. */
    public void recordLogEventDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        String[] key = {logSource, Integer.toString(reason.code)};
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
        boolean exists;
        try {
            exists = cursor.moveToNext();
        } finally {
            cursor.close();
        }
        if (exists) {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[] {count, logSource, reason.code});
        } else {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.code);
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        }
    }

    /** The row ids of the events as "(1, 2, 3)", for an IN clause. */
    public static String toIdList(Iterable events) {
        StringBuilder sb = new StringBuilder("(");
        for (Object event : events) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(((StoredEvent) event).id);
        }
        return sb.append(')').toString();
    }

    /** The row id of the record's transport context, or null when it was never stored. */
    public static Long getTransportContextId(SQLiteDatabase db, EventRecord record) {
        Cursor cursor = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[] {record.backendName, Integer.toString(record.priority)});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
