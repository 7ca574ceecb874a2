/*
 * Background task that records one telemetry event and then tries to upload the backlog. run
 * stores an item row if the name is new, an entry with a random id and the current date, and one
 * detail row per non-null key. Then, holding the consumer's lock, it loads every stored entry;
 * when more than ten exist, it sends them as gzipped JSON with PUT and deletes them after a 200
 * reply. Nothing happens while the consumer's daoSession is null.
 */
package app.telemetry;

import app.common.FileLogger;

import android.util.Log;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import app.util.DateUtils;
import app.util.MediaTypes;
import app.util.RequestBody;
import app.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public final class TelemetryUploadThread extends Thread {

    @Override
    public final void run() {
        if (consumer.daoSession == null) {
            return;
        }
        // Items are looked up by name and inserted only once, so repeated events with the same
        // name share one item row.
        FMSTelemetryItem item = consumer.daoSession.itemFactory.loadItemByName(itemName);
        if(item == null) {
            item = new FMSTelemetryItem(itemName);
            consumer.daoSession.itemFactory.insert(item);
        }

        FMSTelemetryEntry entry = new FMSTelemetryEntry(UUID.randomUUID().toString(), DateUtils.formatIsoDate(new Date()), itemName, "");
        consumer.daoSession.entryFactory.insert(entry);

        if(details != null && details.size() > 0) {
            List<FMSTelemetryDetail> detailList = new ArrayList<>();

            Set<String> keys = details.keySet();
            FMSTelemetryDetail detail = null;
            // Each detail row points at the entry through its identifier; null keys are dropped
            // and null values are stored as the text [null].
            for (String key : keys) {
                if(key != null) {
                    String value = (String) details.get(key);
                    if(value == null) {
                        value = "[null]";
                    }
                    detail = new FMSTelemetryDetail(null, entry.getIdentifier(), key, value);
                    detailList.add(detail);
                }
            }

            try {
                // A failed batch insert is logged but not rethrown, so the entry is kept and can
                // still be uploaded without its details.
                consumer.daoSession.detailFactory.insertInTx(detailList);
            } catch (Throwable t) {
                FileLogger.log("FMSTelemetryAnalyticsConsumer: insertInTx failed for entry ".concat(itemName), 1, t);
            }
        }

        String jsonString = "";
        // Locking on the consumer lets only one thread at a time load, send and delete, so two
        // threads cannot upload the same entries.
        synchronized(consumer)
        {
            if (consumer.daoSession != null)
            {
                List<FMSTelemetryEntry> entries = consumer.daoSession.entryFactory.loadAllWithDetails();
                // Uploads start only at eleven or more stored entries; with ten or fewer, the
                // entries wait for a later event.
                if(entries.size()> 10)
                {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(consumer.telemetryUri.toString());
                    requestBuilder.header("Content-Encoding", "gzip");
                    requestBuilder.addHeader("CONNECTION", "keep-alive");
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("X-Accept", "application/json");

                    try {
                        MediaType mediaType = MediaTypes.parse("application/json; charset=utf-8");

                        jsonString = consumer.buildUploadJson(entries);
                        // Gzipped, as the Content-Encoding header says.
                        requestBuilder.method("PUT", RequestBody.createGzipped(jsonString, mediaType));
                    }catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    Request request = requestBuilder.build();

                    OkHttpClient httpClient = Application.getInstance().getHttpClient();
                    try (Response response = httpClient.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            String body;
                            try {
                                body = StreamUtils.readString(response.body().source().inputStream());
                                // An empty or unreadable body returns early, so the entries stay
                                // stored and are sent again next time.
                                if (body.length() == 0) {
                                    throw new Exception("Empty response");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            int responseCode = response.code();
                            Log.i(Application.appId,"FMSTelemetry: response code:" + responseCode + "json result:" + body);

                            // Only a 200 code deletes the loaded list; other successful codes
                            // leave it stored. Entries inserted after loading are not in the list
                            // and survive.
                            if (responseCode == 200) {
                                consumer.daoSession.entryFactory.delete(entries);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final LinkedHashMap details;
    public final String itemName;
    public final TelemetryConsumer consumer;

    public TelemetryUploadThread(TelemetryConsumer consumer, String itemName, LinkedHashMap details) {
        this.consumer = consumer;
        this.itemName = itemName;
        this.details = details;
    }
}
