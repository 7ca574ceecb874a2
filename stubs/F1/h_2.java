// Stand-in for the data transport runtime's SQLiteEventStore (shrunk as F1.h_2; transport-runtime is
// not on the class path): the events table read by context, deletes by id list, and the dropped-event
// counts. Only the members its callers use.
package F1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.metrics.DropReason;

import q.P_2;
import y1.i_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class h_2 {
    public final a_2 U;
    private final SQLiteDatabase database;

    public h_2(SQLiteDatabase database, a_2 config) {
        this.database = database;
        this.U = config;
    }

    public SQLiteDatabase f() {
        return database;
    }

    /** The ids as an SQL list, for example "(3,7,9)". */
    public static String t(Iterable ids) {
        final StringBuilder sb = new StringBuilder("(");
        final Iterator it = ids.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /** Up to limit events of the context's backend and priority, oldest first. */
    public List<b_2> q(SQLiteDatabase db, i_2 context, int limit) {
        final List<b_2> events = new ArrayList<>();
        final Cursor cursor = db.query("events", new String[] { "_id" }, "backend_name = ? and priority = ?",
                new String[] { context.a, String.valueOf(context.c.ordinal()) }, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new b_2(cursor.getLong(0), context, new P_2()));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Adds count to the events dropped for logSource with reason. */
    public void r(long count, DropReason reason, String logSource) {
        final SQLiteStatement update = database.compileStatement(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.code);
        if (update.executeUpdateDelete() == 0) {
            final SQLiteStatement insert = database.compileStatement(
                    "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)");
            insert.bindString(1, logSource);
            insert.bindLong(2, reason.code);
            insert.bindLong(3, count);
            insert.executeInsert();
        }
    }
}
