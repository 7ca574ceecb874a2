package app.telemetry;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.StandInServer;
import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class TelemetryUploadTest {

    private WebServiceStandIn service;

    private static void record(TelemetryConsumer consumer, int events) throws InterruptedException {
        for (int i = 0; i < events; i++) {
            LinkedHashMap details = new LinkedHashMap();
            details.put("document", "doc-" + i);
            Thread thread = new TelemetryUploadThread(consumer, "document_opened", details);
            thread.start();
            thread.join();
        }
    }

    private static WebServiceStandIn startService() throws Exception {
        return StandInServer.start();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void entriesGoUpInOneBatchAfterTheTenthAndLeaveOnlyOnceAccepted() throws Exception {
        TelemetryConsumer consumer = new TelemetryConsumer();
        consumer.daoSession.entryFactory.delete(consumer.daoSession.entryFactory.loadAllWithDetails());
        service = startService();

        record(consumer, 10);
        assertEquals(0, service.state().telemetryUploadCount());
        assertEquals(10, consumer.daoSession.entryFactory.count());

        // The service is down: the upload fails and the entries stay.
        service.stop();
        record(consumer, 1);
        assertEquals(11, consumer.daoSession.entryFactory.count());

        service = startService();
        record(consumer, 1);
        assertEquals(1, service.state().telemetryUploadCount());
        assertEquals(12, service.state().telemetryEntryCount());
        assertEquals(0, consumer.daoSession.entryFactory.count());
    }
}
