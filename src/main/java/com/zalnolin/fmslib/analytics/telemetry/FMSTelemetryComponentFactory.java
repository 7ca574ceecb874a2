/*
 * Maps FMSTelemetryComponent beans to a single-column table whose text 'name' column is also the
 * primary key. The greenDAO callbacks move that one value: bindValues writes it at statement index
 * 1, and both readEntity forms read it back at the cursor offset. getKey and updateKeyAfterInsert
 * return the name, so the name, not a rowid, identifies a stored component. loadComponentByName
 * queries that column and returns the first match or null.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import de.greenrobot.dao.query.QueryBuilder;

import de.greenrobot.dao.internal.DaoConfig;

import app.telemetry.TelemetryDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

/**
 * Factory create Components as telemetry data managed object.
 */
@Keep
public class FMSTelemetryComponentFactory extends AbstractDao<FMSTelemetryComponent, String> {

    public static final String TABLENAME = "FMSTelemetryComponent";

    public FMSTelemetryComponentFactory(DaoConfig config) {
        super(config, null);
    }
    public FMSTelemetryComponentFactory(DaoConfig config, TelemetryDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix carries its own trailing space so the joined SQL stays well formed, e.g.
        // "CREATE TABLE IF NOT EXISTS 'FMSTelemetryComponent' ...".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'FMSTelemetryComponent' ('name' TEXT PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "'FMSTelemetryComponent'");
    }

    /** Properties of entity FMSTelemetryComponent.
     * Can be used for QueryBuilder and for referencing column names.
     */
    @Keep
    public static class Properties {
        /**
         * Ordinal 0 matches the cursor offset read in readKey and readEntity. The true flag marks
         * this column as the primary key.
         */
        public final static Property name = new Property(0, String.class, "name", true, "name");
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public FMSTelemetryComponent readEntity(Cursor cursor, int offset) {
        FMSTelemetryComponent entity = new FMSTelemetryComponent(cursor.getString(offset));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FMSTelemetryComponent entity, int offset) {
        entity.setName(cursor.getString(offset));
    }

    /**
     * The key is the name the caller already set, so the SQLite rowid passed in is ignored.
     */
    @Override
    public String updateKeyAfterInsert(FMSTelemetryComponent entity, long rowId) {

        return entity.getName();
    }

    @Override
    public String getKey(FMSTelemetryComponent entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, FMSTelemetryComponent entity) {
        // bindString throws on null, so a component must have a name before it is inserted or
        // updated.
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
    }
    public FMSTelemetryComponent loadComponentByName(String name) {
        FMSTelemetryComponent component = null;
        QueryBuilder queryBuilder = queryBuilder();
        queryBuilder.where(Properties.name.eq(name));
        List list = queryBuilder.list();
        // Because name is the primary key, a non-null name matches at most one row. An empty
        // result leaves component null, and that null is what callers receive.
        if(null != list && list.size() > 0) {
            component = (FMSTelemetryComponent) list.get(0);
        }
        return component;
    }

}
