/*
 * SQLite open helper for the telemetry database that creates the greenDAO tables on first open
 * and, on upgrade, drops every table and recreates it, discarding stored rows.
 */
package app.telemetry;

import app.common.FileLogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnolin.fmslib.analytics.DBTelemetryMaster;

public final class TelemetryDbHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        FileLogger.info("greenDAO Creating tables for schema version 1");
        DBTelemetryMaster.createAllTables((SQLiteDatabase)db, false);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        FileLogger.info("greenDAO Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The drop passes true so that missing tables are tolerated; onCreate then passes false,
        // since the tables are gone.
        DBTelemetryMaster.dropAllTables((SQLiteDatabase)db, true);
        this.onCreate(db);
    }

    public TelemetryDbHelper(final Context ctx, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(ctx, name, factory, version);
    }
}
