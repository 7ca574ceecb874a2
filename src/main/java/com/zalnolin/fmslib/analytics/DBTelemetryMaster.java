/*
 * Sets up the telemetry SQLite schema through greenDAO. The static helpers create or drop the four
 * tables by calling each factory's own createTable or dropTable. The constructor registers the
 * same four factory classes, so the inherited daoConfigMap holds their configuration. Sessions
 * from newSession or newTelemetrySession are TelemetryDaoSession objects built on the same
 * database and config map, so a master must exist before any session can be opened.
 */
package com.zalnolin.fmslib.analytics;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import app.telemetry.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryComponentFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryDetailFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryEntryFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryItemFactory;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master class for the telemetry database.
 */
@Keep
public class DBTelemetryMaster extends AbstractDaoMaster {
    /**
     * Handed to AbstractDaoMaster in the constructor as the schema version of this database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Creation order differs from the registration order below. None of the CREATE TABLE
        // statements declares a foreign key, so SQLite accepts them in any order.
        FMSTelemetryDetailFactory.createTable(db, ifNotExists);
        FMSTelemetryItemFactory.createTable(db, ifNotExists);
        FMSTelemetryComponentFactory.createTable(db, ifNotExists);
        FMSTelemetryEntryFactory.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, a DROP on a missing table makes execSQL throw, and any tables later in
     * this sequence are then left in place.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FMSTelemetryDetailFactory.dropTable(db, ifExists);
        FMSTelemetryItemFactory.dropTable(db, ifExists);
        FMSTelemetryComponentFactory.dropTable(db, ifExists);
        FMSTelemetryEntryFactory.dropTable(db, ifExists);
    }

    public DBTelemetryMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);

        registerDaoClass(FMSTelemetryComponentFactory.class);
        registerDaoClass(FMSTelemetryDetailFactory.class);
        registerDaoClass(FMSTelemetryItemFactory.class);
        registerDaoClass(FMSTelemetryEntryFactory.class);
    }


    /**
     * Both base-class session factories are routed to the typed variants, so callers holding only
     * an AbstractDaoSession still get a TelemetryDaoSession.
     */
    public AbstractDaoSession newSession() {
        return newTelemetrySession();
    }

    public AbstractDaoSession newSession(IdentityScopeType config) {
        return newTelemetrySession(config);
    }

    public TelemetryDaoSession newTelemetrySession() {
        // The no-argument form always uses IdentityScopeType.Session; pass a config to choose
        // another.
        return new TelemetryDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public TelemetryDaoSession newTelemetrySession(IdentityScopeType config) {
        return new TelemetryDaoSession(db, config, daoConfigMap);
    }
}
