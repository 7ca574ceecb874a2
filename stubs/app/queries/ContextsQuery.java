// Stand-in for the Android data transport runtime's query of the transport contexts that have
// stored events.
package app.queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.events.EventRecord;
import app.persistence.EventStore;

import java.util.ArrayList;
import java.util.List;

public final class ContextsQuery implements EventStore.Function<SQLiteDatabase, List<EventRecord>> {
    public final int kind;

    public ContextsQuery(int kind) {
        this.kind = kind;
    }

    @Override
    public List<EventRecord> apply(SQLiteDatabase db) {
        List<EventRecord> contexts = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT distinct t.backend_name, t.priority FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", null);
        try {
            while (cursor.moveToNext()) {
                contexts.add(new EventRecord(cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }
}
