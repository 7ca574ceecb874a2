/*
 * Runs one of two event-store lookups for a given event record, chosen by kind. Kind 0 reports
 * whether any stored event shares the record's transport context. Every other kind returns the
 * result of StoredEventsQuery mode 2, run in a transaction.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.events.EventRecord;
import app.persistence.EventStore;
import app.tasks.Task;

public final class EventQueryTask implements Task {
    public final int kind;
    public final EventDispatcher owner;
    public final EventRecord key;

    public EventQueryTask(EventDispatcher dispatcher, EventRecord entry, int kind) {
        this.kind = kind;
        this.owner = dispatcher;
        this.key = entry;
    }

    @Override
    public final Object runDatabaseTask() {
        switch (this.kind) {
            case 0: {
                // Whether any stored event belongs to the key's context
                final EventRecord eventRecord = this.key;
                final EventStore eventStore = (EventStore) this.owner.eventSink;
                final SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    // If the record's transport context has no stored id, no event can belong to
                    // it, so false is returned without querying the events table.
                    final Long l = EventStore.getTransportContextId(database, eventRecord);
                    Boolean b;
                    if (l == null) {
                        b = Boolean.FALSE;
                    } else {
                        // LIMIT 1 stops at the first match, so moveToNext is true exactly when
                        // such a row exists.
                        final Cursor rawQuery = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] { l.toString() });
                        try {
                            b = rawQuery.moveToNext();
                        } finally {
                            rawQuery.close();
                        }
                    }
                    database.setTransactionSuccessful();

                    return b;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                final EventStore eventStore = (EventStore) this.owner.eventSink;
                eventStore.getClass();
                // The transaction result is cast to Iterable before it is returned.
                return (Iterable) eventStore.runInTransaction(new StoredEventsQuery(2, eventStore, this.key));
            }
        }
    }
}
