// Stand-in for the Android data transport runtime's recordNextCallTime step of SQLiteEventStore: the
// transport context's next upload is due at the given time (the context row is made when missing).
package app.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.events.EventRecord;

public final class EventQueueTask implements EventStore.Function {
    public final long nextRequestMs;
    public final EventRecord record;

    public EventQueueTask(long nextRequestMs, EventRecord record) {
        this.nextRequestMs = nextRequestMs;
        this.record = record;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", nextRequestMs);
        int rows = db.update("transport_contexts", values, "backend_name = ? AND priority = ?",
                new String[] {record.backendName, Integer.toString(record.priority)});
        if (rows < 1) {
            values.put("backend_name", record.backendName);
            values.put("priority", record.priority);
            db.insert("transport_contexts", null, values);
        }
        return null;
    }
}
