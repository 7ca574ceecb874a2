/*
 * Maps FMSTelemetryItem beans to a table with one nullable text 'name' column and no primary key,
 * which is why the key type is Void. Every key callback returns null and isEntityUpdateable is
 * false. Items can therefore be inserted and read, but not addressed by key. Lookups go by name
 * through loadItemByName, which returns the first matching row or null. The column is not unique,
 * so the same name can be stored more than once.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import de.greenrobot.dao.query.QueryBuilder;

import de.greenrobot.dao.internal.DaoConfig;

import app.telemetry.TelemetryDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

/**
 * Factory create telemetry items as managed objects. Items have no primary key.
 */
@Keep
public class FMSTelemetryItemFactory extends AbstractDao<FMSTelemetryItem, Void> {

    public static final String TABLENAME = "FMSTelemetryItem";

    public FMSTelemetryItemFactory(DaoConfig config) {
        super(config, null);
    }
    public FMSTelemetryItemFactory(DaoConfig config, TelemetryDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'FMSTelemetryItem' ('name' TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "'FMSTelemetryItem'");
    }

    /** Properties of entity FMSTelemetryItem.
     * Can be used for QueryBuilder and for referencing column names.
     */
    @Keep
    public static class Properties {
        /**
         * The property name is name1, while the last argument, the column name used in SQL, is
         * name. That column name is what the where clause in loadItemByName compares against.
         */
        public final static Property name = new Property(0, String.class, "name1", false, "name");
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returns false because no key column can identify a row for an update.
        return false;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public FMSTelemetryItem readEntity(Cursor cursor, int offset) {
        FMSTelemetryItem entity = new FMSTelemetryItem(
                cursor.getString(offset)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FMSTelemetryItem entity, int offset) {
        entity.setName(cursor.getString(offset));
    }

    @Override
    public Void updateKeyAfterInsert(FMSTelemetryItem entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(FMSTelemetryItem entity) {
        return null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, FMSTelemetryItem entity) {
        stmt.clearBindings();

        // bindString throws on null even though the column itself allows NULL, so an item without
        // a name cannot be inserted through this factory.
        stmt.bindString(1, entity.getName());
    }
    public FMSTelemetryItem loadItemByName(String name) {
        FMSTelemetryItem item = null;
        QueryBuilder queryBuilder = queryBuilder();
        queryBuilder.where(Properties.name.eq(name));
        List list = queryBuilder.list();
        // Since names can repeat and the query sets no ordering, the item returned when several
        // rows share a name is whichever row SQLite lists first.
        if(null != list && list.size() > 0) {
            item = (FMSTelemetryItem)list.get(0);
        }
        return item;
    }

}
