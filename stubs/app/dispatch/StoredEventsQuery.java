// Stand-in for the Android data transport runtime's loadBatch step of SQLiteEventStore (kind 2): the
// stored events of one transport context, oldest first; none when the context was never stored.
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.events.EventRecord;
import app.persistence.EventStore;

public final class StoredEventsQuery implements EventStore.Function {
    public final int kind;
    public final EventStore store;
    public final EventRecord record;

    public StoredEventsQuery(int kind, EventStore store, EventRecord record) {
        this.kind = kind;
        this.store = store;
        this.record = record;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        ArrayList events = new ArrayList();
        Long contextId = EventStore.getTransportContextId(db, record);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.rawQuery("SELECT _id FROM events WHERE context_id = ? ORDER BY _id",
                new String[] {contextId.toString()});
        try {
            while (cursor.moveToNext()) {
                events.add(new EventStore.StoredEvent(cursor.getLong(0), record));
            }
        } finally {
            cursor.close();
        }
        return events;
    }
}
