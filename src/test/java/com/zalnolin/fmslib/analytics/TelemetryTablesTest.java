package com.zalnolin.fmslib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import app.telemetry.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTablesTest {

    @Test
    public void entriesComeBackWithTheirDetailsAndLeaveTogether() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DBTelemetryMaster.createAllTables(db, false);
        TelemetryDaoSession session = new DBTelemetryMaster(db).newTelemetrySession();

        session.itemFactory.insert(new FMSTelemetryItem("documentOpened"));
        assertEquals("documentOpened", session.itemFactory.loadItemByName("documentOpened").getName());
        assertNull(session.itemFactory.loadItemByName("other"));

        FMSTelemetryEntry entry = new FMSTelemetryEntry("e1", "2024-03-01T12:00:00Z", "documentOpened", "");
        session.entryFactory.insert(entry);
        session.detailFactory.insertInTx(Arrays.asList(
                new FMSTelemetryDetail(null, "e1", "document", "doc-9"),
                new FMSTelemetryDetail(null, "e1", "page", "3")));

        List<FMSTelemetryEntry> entries = session.entryFactory.loadAllWithDetails();
        assertEquals(1, entries.size());
        assertEquals(2, entries.get(0).getDetails().size());
        JSONObject dict = entries.get(0).dictionaryForJSON();
        assertEquals("documentOpened", dict.getString("item"));
        assertEquals("doc-9", dict.getJSONObject("details").getString("document"));

        session.entryFactory.delete(entries);
        assertEquals(0, session.entryFactory.count());
        assertEquals(0, session.detailFactory.count());
    }
}
