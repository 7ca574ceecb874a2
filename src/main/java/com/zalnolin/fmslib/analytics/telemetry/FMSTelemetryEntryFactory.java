/*
 * Stores telemetry entries in a four-column table keyed by a caller-supplied text identifier, with
 * date and item required and component optional. The greenDAO callbacks map columns by position:
 * cursor offsets 0 to 3 in readEntity line up with bind indexes 1 to 4 in bindValues and with the
 * Property ordinals. Details are not a column. loadAllWithDetails and the list delete reach the
 * detail factory through the owning TelemetryDaoSession, so both need an instance built with a
 * session, not the config-only constructor, whose session is null.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import app.telemetry.TelemetryDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

@Keep
public class FMSTelemetryEntryFactory extends AbstractDao<FMSTelemetryEntry, String> {
    public static final String TAG = "FMSTelemetryEntryFactory";
    public static final String TABLENAME = "FMSTelemetryEntry";

    public FMSTelemetryEntryFactory(DaoConfig config) {
        super(config, null);
    }
    public FMSTelemetryEntryFactory(DaoConfig config, TelemetryDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint
                + "'FMSTelemetryEntry' ('identifier' TEXT PRIMARY KEY ,'date' TEXT NOT NULL, 'item' TEXT NOT NULL, 'component' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "'FMSTelemetryEntry'");
    }

    /** Properties of entity FMSTelemetryEntry.
     * Can be used for QueryBuilder and for referencing column names.
     */
    @Keep
    public static class Properties {
        public final static Property identifier = new Property(0, String.class, "identifier", true, "identifier");
        public final static Property date = new Property(1, String.class, "date", false, "date");
        public final static Property item = new Property(2, String.class, "item", false, "item");
        public final static Property component = new Property(3, String.class, "component", false, "component");
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Yields null when the identifier column is NULL, and the text key otherwise.
        return cursor.isNull(offset ) ? null : cursor.getString(offset);
    }

    @Override
    public FMSTelemetryEntry readEntity(Cursor cursor, int offset) {
        // The four reads follow the table's column order: identifier, date, item, component.
        // Reordering the CREATE TABLE columns would shift every offset here and in the overload
        // below.
        FMSTelemetryEntry entity = new FMSTelemetryEntry(
                cursor.getString(offset),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3)
                );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FMSTelemetryEntry entity, int offset) {
        entity.setIdentifier(cursor.getString(offset ));
        entity.setDate(cursor.getString(offset + 1));
        entity.setItem(cursor.getString(offset + 2));
        entity.setComponent(cursor.getString(offset + 3));
    }

    @Override
    public String updateKeyAfterInsert(FMSTelemetryEntry entity, long rowId) {
        // Unlike the component factory, this returns null rather than the identifier, so no key is
        // reported after an insert. The rowid is ignored.
        return null;
    }

    @Override
    public String getKey(FMSTelemetryEntry entity) {
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, FMSTelemetryEntry entity) {
        stmt.clearBindings();

        // identifier, date and item must be non-null, because bindString rejects null. component may be null.
        stmt.bindString(1, entity.getIdentifier());
        stmt.bindString(2, entity.getDate());
        stmt.bindString(3, entity.getItem());
        String component = entity.getComponent();
        // After clearBindings, an index left unbound is written as SQL NULL, which the component
        // column accepts.
        if (component != null) {
            stmt.bindString(4, component);
        }
    }

    public List<FMSTelemetryEntry> loadAllWithDetails() {
        // loadAll returns entries without details. Each entry is then filled by a separate call to
        // the detail factory with its identifier, one call per entry.
        List<FMSTelemetryEntry> entries = super.loadAll();
        for(FMSTelemetryEntry entry: entries) {
            entry.setDetails(((TelemetryDaoSession)getSession()).detailFactory.
                    loadDetailsByIndetefy(entry.getIdentifier()));
        }
        return entries;
    }
    public void delete(List<FMSTelemetryEntry> entities) {
        // Each entry row is removed through the single-entity delete inherited from AbstractDao,
        // then its attached details through the detail factory. When getDetails returns null, only
        // the entry row goes. The loop runs no transaction of its own, so if a delete fails
        // partway, the earlier entries stay deleted.
        for (FMSTelemetryEntry entry : entities) {
            this.delete(entry);
            List<FMSTelemetryDetail> details = entry.getDetails();
            if (null != details) {
                ((TelemetryDaoSession)getSession()).detailFactory.delete(details);
            }
        }
    }
}
